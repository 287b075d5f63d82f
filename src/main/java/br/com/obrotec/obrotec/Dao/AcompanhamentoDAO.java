/*
 * Fetches the accompaniments for one id from the server and maps each returned row into an
 * AcompanhamentoVO. The context, result list, reader and last error are static fields shared by
 * every caller. PegarConext must run before lista or consultaServ: it supplies the context that
 * holds the stored credentials and creates the list that rows are appended to. limpa clears that
 * state.
 */
package br.com.obrotec.obrotec.Dao;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obrotec.obrotec.Util.Conexao;
import br.com.obrotec.obrotec.Vo.AcompanhamentoVO;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSRESTConnection;
import com.lanronia.javaandroid.TDBXReader;

import java.util.ArrayList;
import java.util.List;

public class AcompanhamentoDAO {
    static Context Dctx;
    static List<AcompanhamentoVO> listaDados;
    public static String erro;
    static TDBXReader reader;

    /**
     * The list is recreated here and not in consultaServ, so calling this before each query keeps
     * rows from piling up. After limpa, the list is null until this runs again.
     */
    public static void PegarConext(Context ctx) {
        AcompanhamentoDAO.Dctx = ctx;
        AcompanhamentoDAO.listaDados = new ArrayList<AcompanhamentoVO>();
    }

    public static void consultaServ(int idcom) {
        try {
            // recuperar login e senha
            SharedPreferences p = Dctx.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
            String usuario = p.getString("USER", "");
            String senha = p.getString("PASS", "");

            DSRESTConnection conexao = Conexao.getConnection(Dctx, usuario, senha);
            DSProxy.TServMet dados = new DSProxy.TServMet(conexao);

            reader = dados.ConsultaAcompanhamento(idcom);

            while (reader.next()) {
                AcompanhamentoVO acom = new AcompanhamentoVO();
                acom.setId(reader.getValue("IDCOMPLEMENTO").GetAsInt32());
                acom.setAcompanhamento(reader.getValue("DESCRICAO").GetAsString());
                listaDados.add(acom);
            }

            if (reader == null) {
                listaDados = null;
            }
            // An empty erro marks success; callers read erro after lista to tell the outcomes
            // apart.
            erro = "";

        } catch (DBXException e) {
            // On a DBXException the list becomes null, so lista returns null, and callers must
            // check for it.
            erro = e.getMessage().toString();
            listaDados = null;
        }
    }

    public static List<AcompanhamentoVO> lista(int idcom) {
        consultaServ(idcom);
        return listaDados;
    }


    public static void limpa() {
        erro = "";
        if (Dctx != null) {
            Dctx = null;
        }
        if (listaDados != null) {
            listaDados = null;
        }
        if (reader != null) {
            reader = null;
        }
    }
}
