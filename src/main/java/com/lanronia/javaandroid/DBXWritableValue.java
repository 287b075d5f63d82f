package com.lanronia.javaandroid;

/**
 * A value that holds whatever was last set: a String, an int, a double, a {@link TDBXReader} or a
 * {@link TJSONArray}, or nothing (null). It starts out null. Setting a null String, reader or
 * array makes it null.
 */
public class DBXWritableValue extends DBXValue
{
	private Object value;

	@Override
	public void setNull()
	{
		value = null;
	}

	@Override
	public boolean isNull()
	{
		return value == null;
	}

	@Override
	public void SetAsString(String value) throws DBXException
	{
		this.value = value;
	}

	/**
	 * Returns null for a null value; throws if the value is not a string.
	 */
	@Override
	public String GetAsString() throws DBXException
	{
		if (value == null)
			return null;
		if (value instanceof String)
			return (String) value;
		throw invalidType("GetAsString");
	}

	@Override
	public void SetAsInt32(int value) throws DBXException
	{
		this.value = Integer.valueOf(value);
	}

	/**
	 * Returns 0 for a null value. A double is truncated toward zero, as a Java cast does.
	 */
	@Override
	public int GetAsInt32() throws DBXException
	{
		if (value == null)
			return 0;
		if (value instanceof Integer)
			return ((Integer) value).intValue();
		if (value instanceof Double)
			return (int) ((Double) value).doubleValue();
		throw invalidType("GetAsInt32");
	}

	@Override
	public void SetAsBcd(double value) throws DBXException
	{
		this.value = Double.valueOf(value);
	}

	/**
	 * Returns 0 for a null value. An int is widened to a double.
	 */
	@Override
	public double GetAsBcd() throws DBXException
	{
		if (value == null)
			return 0;
		if (value instanceof Double)
			return ((Double) value).doubleValue();
		if (value instanceof Integer)
			return ((Integer) value).intValue();
		throw invalidType("GetAsBcd");
	}

	@Override
	public void SetAsTable(TDBXReader value) throws DBXException
	{
		this.value = value;
	}

	/**
	 * Returns the reader. A null value throws too, since callers go on to use the reader.
	 */
	@Override
	public Object GetAsTable() throws DBXException
	{
		if (value instanceof TDBXReader)
			return value;
		throw invalidType("GetAsTable");
	}

	@Override
	public void SetAsJSONValue(TJSONArray value) throws DBXException
	{
		this.value = value;
	}

	/**
	 * Returns null for a null value; throws if the value is not a JSON array.
	 */
	@Override
	public TJSONArray GetAsJSONValue() throws DBXException
	{
		if (value == null)
			return null;
		if (value instanceof TJSONArray)
			return (TJSONArray) value;
		throw invalidType("GetAsJSONValue");
	}
}
