/*
 * Loads products from the remote server into a static list, in the same PegarConext,
 * lista/consultaServ, limpa order as the other remote DAOs. The id sent comes from the IDGRUPO
 * preference, and opcao picks which server query runs. A DBXException sets erro and makes lista
 * return null.
 */
package br.com.obrotec.obrotec.Dao;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obrotec.obrotec.Util.Conexao;
import br.com.obrotec.obrotec.Vo.ProdutosVO;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSRESTConnection;
import com.lanronia.javaandroid.TDBXReader;

import java.util.ArrayList;
import java.util.List;

public class ProdutosDAO {
	public static String erro;
	static List<ProdutosVO> listaDados;
	static Context Dctx;
	static TDBXReader reader;

	public static void PegarConext(Context mContext) {
		Dctx = mContext;
		listaDados = new ArrayList<ProdutosVO>();
	}

	public static void consultaServ(int opcao) {

		
		try {

			SharedPreferences settings = Dctx.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
			String user = settings.getString("USER", "");
			String pass = settings.getString("PASS", "");
			int idPrd = settings.getInt("IDGRUPO", 0);

			DSRESTConnection con = Conexao.getConnection(Dctx, user, pass);

			DSProxy.TServMet dados = new DSProxy.TServMet(con);

			// opcao 0 calls ConsultaProdutos with the stored id, 1 ConsultaProdutosMais, 2
			// ConsultaProdutos with 0 regardless of the preference, and 3 ConsultaProdutosId;
			// other values run no new query.
			if (opcao == 0) reader = dados.ConsultaProdutos(idPrd);
			else if (opcao == 1) reader = dados.ConsultaProdutosMais(idPrd);
			else if (opcao == 2) reader = dados.ConsultaProdutos(0);
			else if (opcao == 3) reader = dados.ConsultaProdutosId(idPrd);

			// Each row is mapped to a ProdutosVO and appended; the list is not cleared here, so
			// PegarConext must run before a fresh load.
			while (reader.next()) {
				ProdutosVO data = new ProdutosVO();
				data.setId(reader.getValue("ID").GetAsInt32());
				data.setDescricao(reader.getValue("DESCRICAO").GetAsString());
				data.setPreco(reader.getValue("PRECOVENDA").GetAsBcd());
				data.setSabores(reader.getValue("SABORES").GetAsInt32());
				data.setAdicionais(reader.getValue("ADIC").GetAsInt32());
				data.setMeiaPorcao(reader.getValue("VENDEMEIAPORCAO").GetAsString());
				data.setVlrMeiaPorcao(reader.getValue("VALORMEIAPORCAO").GetAsBcd());
				data.setFracionado(reader.getValue("FRACIONADO").GetAsString());
				listaDados.add(data);				
			}
			if (reader == null)  listaDados = null;

			erro = "";
		} catch (DBXException e) {
			erro = e.getMessage().toString();
			listaDados = null;
		}
	}

	public static List<ProdutosVO> lista(int opcao) {
		
		consultaServ(opcao);
		return listaDados;
	}

	public static void limpa() {
		erro = "";
		if (Dctx != null) Dctx = null;
		if (listaDados != null) listaDados = null;
		if (reader != null) reader = null;
	}
}
