/*
 * Keeps two static lists for one table's order. listaDados holds the items the server already has
 * for the IDMESA preference; listaInserir holds new items added through inserirItem. GravarPedido
 * stamps the first pending item with ocupantes, cliente, the DESCMESA description and the local
 * service percentage, then sends the whole pending list as JSON. qtdeOcup and cliente carry the
 * values of the last consultaServ into that send. PegarConext must run first, and limpa drops
 * every list and the context.
 */
package br.com.obrotec.obrotec.Dao;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obrotec.obrotec.Util.Conexao;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;
import br.com.obrotec.obrotec.Vo.PedidoVO;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSRESTConnection;
import com.lanronia.javaandroid.TDBXReader;
import com.lanronia.javaandroid.TJSONArray;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PedidosDAO {
	public static String erro;
	public static boolean gravado;
	static List<PedidoVO> listaDados;
	static List<PedidoVO> listaInserir;	
	static Context Dctx;
	static TDBXReader reader;
	/**
	 * Number of occupants; 0 means not set, which getOcupantes turns into 1.
	 */
	public static long qtdeOcup;
	public static String cliente;
	
	public static void PegarConext(Context mContext) {
		Dctx = mContext;
		listaDados = new ArrayList<PedidoVO>();
		listaInserir = new ArrayList<PedidoVO>();
	}


	/**
	 * Example: after a table with no lines qtdeOcup is 0, so this returns 1; after one whose last
	 * row has OCUPANTES 4, it returns 4.
	 */
	public static long getOcupantes(){
		if (qtdeOcup == 0) {
			return 1;
		}
		return qtdeOcup;
	}


	public static long getOcupantesServidor(){
		return getOcupantes();
	}


	public static void setOcupantes(long opc){
		qtdeOcup = opc;
	}


	/**
	 * listaInserir is null after limpa; that counts as 0.
	 */
	public static int getCount() {
		int cnt = 0;
		if (listaInserir == null){
		cnt = 0;
		}else cnt = listaInserir.size();

		return cnt;
	}
	
	public static void consultaServ() {

		try {

			SharedPreferences settings = Dctx.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
			String user = settings.getString("USER", "");
			String pass = settings.getString("PASS", "");
			int idPed = settings.getInt("IDMESA", 0);

			DSRESTConnection con = Conexao.getConnection(Dctx, user, pass);

			DSProxy.TServMet dados = new DSProxy.TServMet(con);

			reader = dados.ConsultaPedidosCons(idPed);

			// Cleared first, so a table with no lines does not keep the last table's values.
			qtdeOcup = 0;
			cliente = "";
			while (reader.next()) {
				PedidoVO data = new PedidoVO();
				data.setId(reader.getValue("ID").GetAsInt32());
				data.setProduto(reader.getValue("DESCRICAO").GetAsString());
				data.setIdMesa(reader.getValue("IDLOCALCONSUMO").GetAsInt32());
				data.setIdProduto(reader.getValue("IDPRODUTO").GetAsInt32());
				data.setObs(reader.getValue("OBSERVACAO").GetAsString());
				data.setQtde(reader.getValue("QTDE").GetAsBcd());
				data.setPreco(reader.getValue("PRECOVENDA").GetAsBcd());
				data.setTotal(reader.getValue("VLRTOTAL").GetAsBcd());
				data.setOcupantes(reader.getValue("OCUPANTES").GetAsInt32());
				data.setSabores(reader.getValue("SABORES").GetAsString());
				data.setCliente(reader.getValue("IDENTIFICACAO").GetAsString());
				data.setVlrServico(reader.getValue("VALORSERVICO").GetAsBcd());
				// Each row overwrites qtdeOcup and cliente, so the last row read supplies the
				// values GravarPedido sends.
				qtdeOcup = data.getOcupantes();
				cliente = data.getCliente();
				listaDados.add(data);
			}
			if (reader == null)
				listaDados = null;

			erro = "";
		} catch (DBXException e) {
			erro = e.getMessage().toString();
			listaDados = null;
		}
	}
	
	public static void GravarPedido(){
		try {
			SharedPreferences settings = Dctx.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
			String user = settings.getString("USER", "");
			String pass = settings.getString("PASS", "");

			TJSONArray obj = null;
			Gson gson = new Gson();

			// Only the first pending item carries the header data, and get(0) needs at least one
			// item, so inserirItem must run before GravarPedido.
			listaInserir.get(0).setOcupantes(getOcupantes());//OCUPANTES
			listaInserir.get(0).setCliente(cliente);

			listaInserir.get(0).setDescMesa(settings.getString("DESCMESA",""));

			ConfiguracaoServidorDAO.open(Dctx);
			ConfiguracaoServidorVO ser = ConfiguracaoServidorDAO.consultar(1);
			listaInserir.get(0).setPercServico(ser.getPercServico());
			ConfiguracaoServidorDAO.close();

			// Gson serializes the pending list, header fields included, and the text is parsed
			// into the TJSONArray the proxy call takes.
			String strJson = gson.toJson(listaInserir);
			obj = TJSONArray.Parse(strJson);

			DSRESTConnection con = Conexao.getConnection(Dctx, user, pass);
			DSProxy.TServMet dados = new DSProxy.TServMet(con);

			// The server's reply text becomes erro, and occupants and client are reset only once a
			// reply arrives; listaInserir is not emptied here.
			String result = dados.EnviarItem(obj, user);
			qtdeOcup = 0;
			erro = result;
			cliente = "";
		} catch (DBXException e) {
			erro = e.getMessage().toString();
			// On failure the pending items are kept, so the order can be sent again.
		}
		// gravado is true whenever erro is non-empty, whether it holds a server reply or an
		// exception message; an empty reply gives false.
		gravado = !erro.equals("");

	}

	public static void inserirItem(PedidoVO ped){
		listaInserir.add(ped);
	}


	public static List<PedidoVO> lista() {
		consultaServ();
		return listaDados;
	}

	public static List<PedidoVO> listaItens() {
		return listaInserir;
	}

	public static void limpa() {
		erro = "";
		gravado = false;
		if (Dctx != null)
			Dctx = null;
		if (listaDados != null)
			listaDados = null;
		if (reader != null)
			reader = null;
		if (listaInserir != null)
			listaInserir = null;
	}
}
