package com.lanronia.javaandroid;

/**
 * REST parameters are passed to DSRESTCommands and/or included in {@link DSRESTParameterMetaData} definitions
 * used to describe an {@link DSRESTCommand}.
 * <p>
 * The parameter must be set (in which case parameter is considered "passed in") before the command is executed, or
 * it may be read (in which case parameter is considered "passed out") after the command is executed.
 * 
 * @see DSRESTCommand
 * @see DSRESTParameterMetaData
 */
public class DSRESTParameter
{

	/**
	 * The name of the parameter. 
	 */
    public String Name;

    /**
     * The direction for the parameter.
     */
    public int Direction;

    /**
     * The declared type of the parameter. For complex ("bound") parameters, you must ensure that the value you are passing
     * is compatible with the type declared on the server.
     */
    public String TypeName;

    /**
     * Assigned only in the constructor, so getValue never returns null for a constructed
     * parameter.
     */
    private DBXValue value;

    /**
     * Reads the value for the parameter according to its declared {@link #getDBXType()}
     * 
     * @return The parameter value.
     * @see #getDBXType()
     */
    public DBXValue getValue()
    {
        return value;
    }

	/**
	 * DBXValueType code. This code can be used as an indication of the type of the parameter. 
	 */
    public int getDBXType()
    {
        // The type code is not kept in a field of its own, so this reports whatever type the value
        // currently holds.
        return getValue().getDBXType();
    }

	/**
	 * Creates a new parameter with the specified name, direction, DBXValueType code, and type name.
	 */
    public DSRESTParameter(String Name, int Direction, int DBXType, String TypeName)
	{
		this.Name = Name;
		this.Direction = Direction;
		this.TypeName = TypeName;
		// The type code is stored on the value, which starts out writable so the command can fill
		// it before or after execution.
		value = new DBXWritableValue();
		value.setDBXType(DBXType);
	}

}
