/*
 * Client proxy that turns Java calls into named remote method calls over a REST connection. Every
 * public method takes the same path: get a command from the connection inherited from DSAdmin, set
 * the HTTP method and the text "TServMet.<method>", and prepare the command with that method's
 * parameter metadata. It then writes the inputs by index, executes the command on the connection,
 * and reads the result from the last parameter slot. Each method's metadata array is built on
 * first use, kept in an instance field and reused by later calls on the same proxy. String and int
 * inputs go by GET; the one method taking a TJSONArray uses POST.
 */
package com.lanronia.javaandroid;

/**
 * Outer holder with no members of its own; callers build the nested static class directly as new
 * DSProxy.TServMet(connection), with no DSProxy instance.
 */
public class DSProxy {

/**
 * This class represents DataSnap server methods and can be used to execute them.
 */
public static class TServMet extends DSAdmin
{
    /**
     * Metadata for EchoString stays null until the getter below first builds it; the same array
     * object is then handed to every later prepare call.
     */
    private DSRESTParameterMetaData[] TServMet_EchoString_Metadata = null;
    /**
     * Builds the two-entry layout once and returns the cached array; entry order fixes the indexes
     * EchoString uses, with the input at 0 and the result at 1.
     */
    private DSRESTParameterMetaData[] get_TServMet_EchoString_Metadata()
    {
		if (TServMet_EchoString_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			// Input "Value" with direction 1 and type code 26, the same code TDBXAnsiCharsValue
			// sets for its string values.
			metaData[0] = new DSRESTParameterMetaData("Value", 1, 26, "string");
			// Result slot with an empty name and direction 4, the pattern every method here uses
			// for its return value, always as the last entry.
			metaData[1] = new DSRESTParameterMetaData("", 4, 26, "string");
			TServMet_EchoString_Metadata = metaData;
		}
		return TServMet_EchoString_Metadata;
    }

    public String EchoString(String Value) throws DBXException
    {
		// Each call asks the connection for its own command object; the proxy keeps no reference
		// to it once the method returns.
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		// The remote name is the class name and the method name joined by a dot, so it must match
		// the server and does not follow a rename of the Java method.
		cmmd.setText("TServMet.EchoString");
		// Prepare runs before any parameter is touched; every getParameter index below follows the
		// order of the metadata array passed here.
		cmmd.prepare(get_TServMet_EchoString_Metadata());
		cmmd.getParameter(0).getValue().SetAsString(Value);
		// If execute throws, the return line is never reached and no result is read.
		getConnection().execute(cmmd);
		// The output is read back from the same command after execute, at index 1, the last
		// metadata entry.
		return cmmd.getParameter(1).getValue().GetAsString();
	}

    private DSRESTParameterMetaData[] TServMet_ReverseString_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ReverseString_Metadata()
    {
		if (TServMet_ReverseString_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			metaData[0] = new DSRESTParameterMetaData("Value", 1, 26, "string");
			metaData[1] = new DSRESTParameterMetaData("", 4, 26, "string");
			TServMet_ReverseString_Metadata = metaData;
		}
		return TServMet_ReverseString_Metadata;
    }

    /**
     * Same request pattern as EchoString; only the remote text and the cached metadata field
     * differ.
     */
    public String ReverseString(String Value) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ReverseString");
		cmmd.prepare(get_TServMet_ReverseString_Metadata());
		cmmd.getParameter(0).getValue().SetAsString(Value);
		getConnection().execute(cmmd);
		return cmmd.getParameter(1).getValue().GetAsString();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaGrupo_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaGrupo_Metadata()
    {
		if (TServMet_ConsultaGrupo_Metadata == null)
		{
			// A single entry: this call takes no input, so the result sits at index 0.
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[1];
			// Result declared with code 23 and type name TDBXReader, the pairing that every method
			// here reading a result with GetAsTable uses.
			metaData[0] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaGrupo_Metadata = metaData;
		}
		return TServMet_ConsultaGrupo_Metadata;
    }

    public TDBXReader ConsultaGrupo() throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaGrupo");
		cmmd.prepare(get_TServMet_ConsultaGrupo_Metadata());
		// No parameter is set before execute, since the metadata holds only the result slot.
		getConnection().execute(cmmd);
		// GetAsTable's return is cast to TDBXReader; if it holds another type the cast throws
		// ClassCastException, not DBXException.
		return (TDBXReader)cmmd.getParameter(0).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaGrupoSub_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaGrupoSub_Metadata()
    {
		if (TServMet_ConsultaGrupoSub_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			// Integer inputs use type code 6, and every method taking an int writes it with
			// SetAsInt32.
			metaData[0] = new DSRESTParameterMetaData("idGrupo", 1, 6, "Integer");
			metaData[1] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaGrupoSub_Metadata = metaData;
		}
		return TServMet_ConsultaGrupoSub_Metadata;
    }

    public TDBXReader ConsultaGrupoSub(int idGrupo) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaGrupoSub");
		cmmd.prepare(get_TServMet_ConsultaGrupoSub_Metadata());
		// idGrupo goes to index 0 and the table is read from index 1.
		cmmd.getParameter(0).getValue().SetAsInt32(idGrupo);
		getConnection().execute(cmmd);
		return (TDBXReader)cmmd.getParameter(1).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaMesas_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaMesas_Metadata()
    {
		if (TServMet_ConsultaMesas_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			// praca is a string input; ConsultaMesasCons declares an identical layout but keeps
			// its own cached array.
			metaData[0] = new DSRESTParameterMetaData("praca", 1, 26, "string");
			metaData[1] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaMesas_Metadata = metaData;
		}
		return TServMet_ConsultaMesas_Metadata;
    }

    public TDBXReader ConsultaMesas(String praca) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaMesas");
		cmmd.prepare(get_TServMet_ConsultaMesas_Metadata());
		cmmd.getParameter(0).getValue().SetAsString(praca);
		getConnection().execute(cmmd);
		return (TDBXReader)cmmd.getParameter(1).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaMesasCons_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaMesasCons_Metadata()
    {
		if (TServMet_ConsultaMesasCons_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			metaData[0] = new DSRESTParameterMetaData("praca", 1, 26, "string");
			metaData[1] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaMesasCons_Metadata = metaData;
		}
		return TServMet_ConsultaMesasCons_Metadata;
    }

    public TDBXReader ConsultaMesasCons(String praca) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaMesasCons");
		cmmd.prepare(get_TServMet_ConsultaMesasCons_Metadata());
		cmmd.getParameter(0).getValue().SetAsString(praca);
		getConnection().execute(cmmd);
		return (TDBXReader)cmmd.getParameter(1).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaProdutos_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaProdutos_Metadata()
    {
		if (TServMet_ConsultaProdutos_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			metaData[0] = new DSRESTParameterMetaData("idGrupo", 1, 6, "Integer");
			metaData[1] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaProdutos_Metadata = metaData;
		}
		return TServMet_ConsultaProdutos_Metadata;
    }

    /**
     * Same int-keyed lookup pattern: idGrupo at index 0, table at index 1.
     */
    public TDBXReader ConsultaProdutos(int idGrupo) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaProdutos");
		cmmd.prepare(get_TServMet_ConsultaProdutos_Metadata());
		cmmd.getParameter(0).getValue().SetAsInt32(idGrupo);
		getConnection().execute(cmmd);
		return (TDBXReader)cmmd.getParameter(1).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaProdutosMais_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaProdutosMais_Metadata()
    {
		if (TServMet_ConsultaProdutosMais_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			metaData[0] = new DSRESTParameterMetaData("idGrupo", 1, 6, "Integer");
			metaData[1] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaProdutosMais_Metadata = metaData;
		}
		return TServMet_ConsultaProdutosMais_Metadata;
    }

    /**
     * Identical in layout to ConsultaProdutos; only the remote method name differs.
     */
    public TDBXReader ConsultaProdutosMais(int idGrupo) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaProdutosMais");
		cmmd.prepare(get_TServMet_ConsultaProdutosMais_Metadata());
		cmmd.getParameter(0).getValue().SetAsInt32(idGrupo);
		getConnection().execute(cmmd);
		return (TDBXReader)cmmd.getParameter(1).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaPedidosCons_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaPedidosCons_Metadata()
    {
		if (TServMet_ConsultaPedidosCons_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			metaData[0] = new DSRESTParameterMetaData("idPedido", 1, 6, "Integer");
			metaData[1] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaPedidosCons_Metadata = metaData;
		}
		return TServMet_ConsultaPedidosCons_Metadata;
    }

    /**
     * idPedido is written at index 0 and the table is read from index 1.
     */
    public TDBXReader ConsultaPedidosCons(int idPedido) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaPedidosCons");
		cmmd.prepare(get_TServMet_ConsultaPedidosCons_Metadata());
		cmmd.getParameter(0).getValue().SetAsInt32(idPedido);
		getConnection().execute(cmmd);
		return (TDBXReader)cmmd.getParameter(1).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_EnviarItem_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_EnviarItem_Metadata()
    {
		if (TServMet_EnviarItem_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[3];
			// pedido uses type code 37 with type name TJSONArray and is written with
			// SetAsJSONValue; it is the only input here that is neither a string nor an int.
			metaData[0] = new DSRESTParameterMetaData("pedido", 1, 37, "TJSONArray");
			metaData[1] = new DSRESTParameterMetaData("user", 1, 26, "string");
			metaData[2] = new DSRESTParameterMetaData("", 4, 26, "string");
			TServMet_EnviarItem_Metadata = metaData;
		}
		return TServMet_EnviarItem_Metadata;
    }

    public String EnviarItem(TJSONArray pedido, String user) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		// POST here, while every other method in this class uses GET.
		cmmd.setRequestType(DSHTTPRequestType.POST);
		cmmd.setText("TServMet.EnviarItem");
		cmmd.prepare(get_TServMet_EnviarItem_Metadata());
		cmmd.getParameter(0).getValue().SetAsJSONValue(pedido);
		// user goes to index 1, matching the metadata order, so the string result sits at index 2.
		cmmd.getParameter(1).getValue().SetAsString(user);
		getConnection().execute(cmmd);
		return cmmd.getParameter(2).getValue().GetAsString();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaAcompanhamento_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaAcompanhamento_Metadata()
    {
		if (TServMet_ConsultaAcompanhamento_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			metaData[0] = new DSRESTParameterMetaData("idProduto", 1, 6, "Integer");
			metaData[1] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaAcompanhamento_Metadata = metaData;
		}
		return TServMet_ConsultaAcompanhamento_Metadata;
    }

    /**
     * Same int-keyed pattern with idProduto; ConsultaSabores and ConsultaProdutosId share this
     * layout.
     */
    public TDBXReader ConsultaAcompanhamento(int idProduto) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaAcompanhamento");
		cmmd.prepare(get_TServMet_ConsultaAcompanhamento_Metadata());
		cmmd.getParameter(0).getValue().SetAsInt32(idProduto);
		getConnection().execute(cmmd);
		return (TDBXReader)cmmd.getParameter(1).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaSabores_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaSabores_Metadata()
    {
		if (TServMet_ConsultaSabores_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			metaData[0] = new DSRESTParameterMetaData("idProduto", 1, 6, "Integer");
			metaData[1] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaSabores_Metadata = metaData;
		}
		return TServMet_ConsultaSabores_Metadata;
    }

    public TDBXReader ConsultaSabores(int idProduto) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaSabores");
		cmmd.prepare(get_TServMet_ConsultaSabores_Metadata());
		cmmd.getParameter(0).getValue().SetAsInt32(idProduto);
		getConnection().execute(cmmd);
		return (TDBXReader)cmmd.getParameter(1).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaCartao_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaCartao_Metadata()
    {
		if (TServMet_ConsultaCartao_Metadata == null)
		{
			// Two string inputs, praca then cartao; the values are written by index, so the
			// argument order of ConsultaCartao must follow this order.
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[3];
			metaData[0] = new DSRESTParameterMetaData("praca", 1, 26, "string");
			metaData[1] = new DSRESTParameterMetaData("cartao", 1, 26, "string");
			metaData[2] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaCartao_Metadata = metaData;
		}
		return TServMet_ConsultaCartao_Metadata;
    }

    public TDBXReader ConsultaCartao(String praca, String cartao) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaCartao");
		cmmd.prepare(get_TServMet_ConsultaCartao_Metadata());
		cmmd.getParameter(0).getValue().SetAsString(praca);
		cmmd.getParameter(1).getValue().SetAsString(cartao);
		getConnection().execute(cmmd);
		// The result is read from index 2, the third and last entry.
		return (TDBXReader)cmmd.getParameter(2).getValue().GetAsTable();
	}

    private DSRESTParameterMetaData[] TServMet_ConsultaProdutosId_Metadata = null;
    private DSRESTParameterMetaData[] get_TServMet_ConsultaProdutosId_Metadata()
    {
		if (TServMet_ConsultaProdutosId_Metadata == null)
		{
			DSRESTParameterMetaData[] metaData = new DSRESTParameterMetaData[2];
			metaData[0] = new DSRESTParameterMetaData("idProduto", 1, 6, "Integer");
			metaData[1] = new DSRESTParameterMetaData("", 4, 23, "TDBXReader");
			TServMet_ConsultaProdutosId_Metadata = metaData;
		}
		return TServMet_ConsultaProdutosId_Metadata;
    }

    public TDBXReader ConsultaProdutosId(int idProduto) throws DBXException
    {
		DSRESTCommand cmmd = getConnection().CreateCommand();
		cmmd.setRequestType(DSHTTPRequestType.GET);
		cmmd.setText("TServMet.ConsultaProdutosId");
		cmmd.prepare(get_TServMet_ConsultaProdutosId_Metadata());
		cmmd.getParameter(0).getValue().SetAsInt32(idProduto);
		getConnection().execute(cmmd);
		return (TDBXReader)cmmd.getParameter(1).getValue().GetAsTable();
	}



    /**
     * The connection is handed to DSAdmin, and every method reads it back through getConnection();
     * each new proxy starts with all metadata caches null.
     */
    public TServMet(DSRESTConnection connection)
    {
        super(connection);
    }
}

}
