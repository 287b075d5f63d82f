/*
 * Fetches product groups from the remote server with the USER and PASS preferences and keeps them
 * in static fields shared by every caller. PegarConext must run first to store the Context and a
 * fresh list; lista then calls consultaServ and returns the list, and limpa drops the context,
 * list and reader. An id of 0 calls ConsultaGrupo, any other id ConsultaGrupoSub, and a
 * DBXException sets erro and leaves lista returning null.
 */
package br.com.obrotec.obrotec.Dao;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obrotec.obrotec.Util.Conexao;
import br.com.obrotec.obrotec.Vo.GrupoVO;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSRESTConnection;
import com.lanronia.javaandroid.TDBXReader;

import java.util.ArrayList;
import java.util.List;

public class GrupoDAO {

    public static String erro;
    static List<GrupoVO> listaDados;
    static Context Dctx;
    static TDBXReader reader;

    public static void PegarConext(Context mContext) {
        Dctx = mContext;
        listaDados = new ArrayList<GrupoVO>();
    }

    public static void consultaServ(long id) {

        try {

            // Credentials come from the OBROTEC preferences; missing keys give empty strings,
            // which are still passed to the connection.
            SharedPreferences settings = Dctx.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
            String user = settings.getString("USER", "");
            String pass = settings.getString("PASS", "");

            DSRESTConnection con = Conexao.getConnection(Dctx, user, pass);

            DSProxy.TServMet dados = new DSProxy.TServMet(con);

            if (id == 0) reader = dados.ConsultaGrupo();
            else reader = dados.ConsultaGrupoSub((int) id);

            // Rows are appended, not replaced: only PegarConext empties the list, so two lista
            // calls without it in between return both result sets together.
            while (reader.next()) {
                GrupoVO data = new GrupoVO();
                data.setId(reader.getValue("IDGRUPO").GetAsInt32());
                data.setGrupo(reader.getValue("DESCRICAO").GetAsString());
                data.setQtde(reader.getValue("QTDE").GetAsInt32());
                data.setSub(reader.getValue("SUB").GetAsInt32());
                listaDados.add(data);
            }
            if (reader == null) listaDados = null;

            erro = "";
        } catch (DBXException e) {
            erro = e.getMessage().toString();
            listaDados = null;
        }
    }

    public static List<GrupoVO> lista(long id) {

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
