/*
 * Min-validation failure that also records the data source, group and item strings given at
 * construction; message, value and minimum go to MinValidationException.
 */
package at.dravovio.vis.dacc.value;

public class DynamicMinValidationException extends MinValidationException
{
	private static final long serialVersionUID = 1L;
	
	private String dataSource;
	private String group;
	private String item;

	public DynamicMinValidationException(String message, Value value, Value minValue, String dataSource, String group, String item)
	{
		super(message, value, minValue);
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
