package com.lanronia.javaandroid;

/**
 * Base class of the typed values. It keeps a DBXValueType code and a null flag but no value, so
 * every value getter and setter here throws DBXException; subclasses override the ones they hold.
 */
public class DBXValue
{
	private int dbxType;
	private boolean valueNull = false;

	public void setDBXType(int dbxType)
	{
		this.dbxType = dbxType;
	}

	/**
	 * DBXValueType code (6 Int32, 8 Bcd, 23 table, 1/26 string, 37 JSON value).
	 */
	public int getDBXType()
	{
		return dbxType;
	}

	public void setNull()
	{
		valueNull = true;
	}

	public boolean isNull()
	{
		return valueNull;
	}

	public void SetAsString(String value) throws DBXException
	{
		throw invalidType("SetAsString");
	}

	public String GetAsString() throws DBXException
	{
		throw invalidType("GetAsString");
	}

	public void SetAsInt32(int value) throws DBXException
	{
		throw invalidType("SetAsInt32");
	}

	public int GetAsInt32() throws DBXException
	{
		throw invalidType("GetAsInt32");
	}

	public void SetAsBcd(double value) throws DBXException
	{
		throw invalidType("SetAsBcd");
	}

	public double GetAsBcd() throws DBXException
	{
		throw invalidType("GetAsBcd");
	}

	public void SetAsTable(TDBXReader value) throws DBXException
	{
		throw invalidType("SetAsTable");
	}

	/**
	 * The table value; callers cast it to {@link TDBXReader}.
	 */
	public Object GetAsTable() throws DBXException
	{
		throw invalidType("GetAsTable");
	}

	public void SetAsJSONValue(TJSONArray value) throws DBXException
	{
		throw invalidType("SetAsJSONValue");
	}

	public TJSONArray GetAsJSONValue() throws DBXException
	{
		throw invalidType("GetAsJSONValue");
	}

	/**
	 * The exception thrown when the value cannot be read or written as asked.
	 */
	protected DBXException invalidType(String operation)
	{
		return new DBXException("Invalid type: " + operation + " on a value of type " + dbxType);
	}
}
