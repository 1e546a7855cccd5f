/*
 * Max-validation failure that also records the data source, group and item strings given at
 * construction; message, value and maximum go to MaxValidationException.
 */
package at.dravovio.vis.dacc.value;

public class DynamicMaxValidationException extends MaxValidationException
{
	private static final long serialVersionUID = 1L;
	private String dataSource;
	private String group;
	private String item;

	public DynamicMaxValidationException(String message, Value value, Value maxValue, String dataSource, String group, String item)
	{
		super(message, value, maxValue);
		this.dataSource = dataSource;
		this.group = group;
		this.item = item;
	}

	public String getDatasource()
	{
		return dataSource;
	}
	
	public String getGroup()
	{
		return group;
	}
	
	public String getItem()
	{
		return item;
	}
}
