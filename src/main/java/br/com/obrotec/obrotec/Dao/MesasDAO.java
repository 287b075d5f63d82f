/*
 * Loads mesas from the remote server into a static list shared by all callers, in the same
 * PegarConext, lista/consultaServ, limpa order as the other remote DAOs. Each query is filtered by
 * the praca read from local configuration row 1. That row and the USER and PASS preferences must
 * be in place before a call, and a DBXException sets erro and makes lista return null.
 */
package br.com.obrotec.obrotec.Dao;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.obrotec.obrotec.Util.Conexao;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;
import br.com.obrotec.obrotec.Vo.MesasVO;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSRESTConnection;
import com.lanronia.javaandroid.TDBXReader;

import java.util.ArrayList;

public class MesasDAO {

    public static String erro;
    static ArrayList<MesasVO> listaDados;
    static Context Dctx;
    static TDBXReader reader;

    public static void PegarConext(Context mContext) {
        Dctx = mContext;
        listaDados = new ArrayList<MesasVO>();
    }

    public static void consultaServ(int opcao) {

        try {

            SharedPreferences settings = Dctx.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
            String user = settings.getString("USER", "");
            String pass = settings.getString("PASS", "");
            String cartao = settings.getString("MESA", "");

            // Local configuration row 1 is read only for its praca, which every query variant
            // below sends to the server.
            ConfiguracaoServidorDAO.open(Dctx);
            ConfiguracaoServidorVO vo = ConfiguracaoServidorDAO.consultar(1);
            ConfiguracaoServidorDAO.close();

            DSRESTConnection con = Conexao.getConnection(Dctx, user, pass);

            DSProxy.TServMet dados = new DSProxy.TServMet(con);

            // opcao 0 calls ConsultaMesas, 1 ConsultaMesasCons, and 2 ConsultaCartao with the MESA
            // preference as the card; any other value sets no new reader.
            if (opcao == 0) reader = dados.ConsultaMesas(vo.getPraca());
            if (opcao == 1) reader = dados.ConsultaMesasCons(vo.getPraca());
            if (opcao == 2) reader = dados.ConsultaCartao(vo.getPraca(), cartao);

            // Each row becomes a MesasVO; rows are appended to the existing list, so results of
            // earlier calls stay unless PegarConext ran again.
            while (reader.next()) {
                MesasVO data = new MesasVO();
                data.setId(reader.getValue("ID").GetAsInt32());
                data.setDescricao(reader.getValue("DESCRICAO").GetAsString());
                data.setStatus(reader.getValue("STATUS").GetAsInt32());
                data.setObservacao(reader.getValue("OBSERVACAO").GetAsString());
                listaDados.add(data);
            }
            if (reader == null) listaDados = null;

            erro = "";
        } catch (DBXException e) {
            erro = e.getMessage().toString();
            listaDados = null;
        }
    }

    public static ArrayList<MesasVO> lista(int opcao) {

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
