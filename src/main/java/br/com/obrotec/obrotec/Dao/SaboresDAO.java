/*
 * Loads sabores for a given id from the remote server into a static list shared by callers.
 * PegarConext must run before lista, which calls consultaServ and returns the list, or null with
 * erro set when the server call throws a DBXException. limpa releases the context, the list and
 * the reader.
 */
package br.com.obrotec.obrotec.Dao;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obrotec.obrotec.Util.Conexao;
import br.com.obrotec.obrotec.Vo.SaboresVO;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSRESTConnection;
import com.lanronia.javaandroid.TDBXReader;

import java.util.ArrayList;
import java.util.List;

public class SaboresDAO {
	public static String erro;
	static List<SaboresVO> listaDados;
	static Context Dctx;
	static TDBXReader reader;

	public static void PegarConext(Context mContext) {
		Dctx = mContext;
		listaDados = new ArrayList<SaboresVO>();
	}

	public static void consultaServ(int id) {

		try {

			SharedPreferences settings = Dctx.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
			String user = settings.getString("USER", "");
			String pass = settings.getString("PASS", "");

			DSRESTConnection con = Conexao.getConnection(Dctx, user, pass);

			DSProxy.TServMet dados = new DSProxy.TServMet(con);

			reader = dados.ConsultaSabores(id);
			

			// Only IDSABOR and DESCRICAO are read per row, and results are appended to whatever
			// the list already holds.
			while (reader.next()) {
				SaboresVO data = new SaboresVO();
				data.setId(reader.getValue("IDSABOR").GetAsInt32());
				data.setSabores(reader.getValue("DESCRICAO").GetAsString());
				listaDados.add(data);				
			}
			if (reader == null)  listaDados = null;

			erro = "";
		} catch (DBXException e) {
			erro = e.getMessage().toString();
			listaDados = null;
		}
	}

	public static List<SaboresVO> lista(int id) {
		
		consultaServ(id);
		return listaDados;
	}

	public static void limpa() {
		erro = "";
		if (Dctx != null) Dctx = null;
		if (listaDados != null) listaDados = null;
		if (reader != null) reader = null;
	}
}
