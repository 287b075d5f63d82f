package com.lanronia.javaandroid;

/**
 * A meta-data object defining a REST parameter. DSRESTParameterMetaData objects are passed to DSRESTCommands
 * so they know what the types of the parameters will be.
 * 
 * @see DSRESTCommand
 */
public class DSRESTParameterMetaData
{
	/**
	 * Creates an object that defines a REST parameter.
	 * 
	 * @param Name The name for the parameter.
	 * @param Direction A direction for the parameter.  
	 * @param DBXType A DBXValueType code. 
	 * @param TypeName The name of the type. For complex ("bound") parameters, you must ensure that the value you are passing
     * 	is compatible with the type declared on the server.
	 */
    public DSRESTParameterMetaData(String Name, int Direction, int DBXType, String TypeName)
    {
        // The four values are stored as given, with no checks. DSProxy passes an empty Name for
        // the result entry.
        this.Name = Name;
        this.Direction = Direction;
        this.DBXType = DBXType;
        this.TypeName = TypeName;
    }

    /**
     * Name for the parameter. 
     */
    public String Name;

    /**
     * The direction for the parameter.
     */
    public int Direction;

    /**
     * DBXValueType code. This code can be used as an indication of the type of the parameter. 
     */
    public int DBXType;

	/**
	 * The type name for the parameter. For complex ("bound") parameters, you must ensure that the value you are passing
     * is compatible with the type declared on the server.
	 */
    public String TypeName;
}
