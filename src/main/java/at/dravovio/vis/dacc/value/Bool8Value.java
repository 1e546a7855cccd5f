/*
 * Stores a boolean like its Uint1Value parent but reads text more leniently in setRawValue.
 */
package at.dravovio.vis.dacc.value;

public class Bool8Value extends Uint1Value {

	Bool8Value(boolean value) {
		super(value);
	}
	
	Bool8Value(ValueCustomizer customizer, ValueFormat valueFormat) {
		super(customizer,valueFormat);
	}
	
	Bool8Value(boolean value, ValueCustomizer customizer, ValueFormat format) {
		super(value,customizer,format);
	}
	
	Bool8Value(String value,ValueCustomizer customizer, ValueFormat format) {
		super(value,customizer,format);
	}	
	
	/**
	 * "true" and "false" match in any case and "0" is false; every other string, including "",
	 * "00" and null, sets true.
	 */
	public void setRawValue(String newValue){
		if("true".equalsIgnoreCase(newValue)){
			rawValue = true;
		}
		else if("false".equalsIgnoreCase(newValue)){
			rawValue = false;
		}
		else if("0".equals(newValue)){
			rawValue = false;
		}
		else
			rawValue = true;
	}		
}
