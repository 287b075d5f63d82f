/*
 * String-typed DBXValue whose setNull raises a null flag and resets the stored text, while
 * SetAsString lowers that flag, so isNull reflects whichever of the two ran last.
 */
package com.lanronia.javaandroid;

public class TDBXAnsiCharsValue extends DBXValue
{
	protected boolean ValueNull = false;
	private String DBXStringValue;

	public TDBXAnsiCharsValue() 
	{
		super();
		// AnsiChars type code
		setDBXType(26);
	}

	@Override
	public void setNull()
	{
		ValueNull = true;
		DBXStringValue = "";
	}

	@Override
	public boolean isNull()
	{
		return ValueNull;
	}

	@Override
	public void SetAsString(String Value) throws DBXException 
	{
		ValueNull = false;
		DBXStringValue = Value;
	}
	
	@Override
	public String GetAsString() throws DBXException
	{
		return DBXStringValue;
	}
}
