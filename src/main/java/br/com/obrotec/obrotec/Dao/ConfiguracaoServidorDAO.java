/*
 * Maps the local config_host table to ConfiguracaoServidorVO and back. The table holds one server
 * configuration: host, port, credentials, tipo, praca, pede_cliene flag and service percentage.
 * Static helpers supply the CREATE and default INSERT statements, turn a cursor row into a VO and
 * a VO into ContentValues, and hand the query and the update by _id to BasicoDAO. MesasDAO and
 * PedidosDAO open it, read id 1 and close it.
 */
package br.com.obrotec.obrotec.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.obrotec.obrotec.Util.TableBuilder;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;

public class ConfiguracaoServidorDAO extends BasicoDAO {
    public static final String TABELA_CONFIGURACAO = "config_host";
    public static final String COLUNA_ID = "_id";
    public static final String COLUNA_HOST= "host";
    public static final String COLUNA_PORTA = "porta";
    public static final String COLUNA_USER = "user";
    public static final String COLUNA_PASS = "pass";
    public static final String COLUNA_TIPO = "tipo";
    public static final String COLUNA_PRACA = "praca";
    public static final String COLUNA_PEDE_CLIENTE = "pede_cliene";
    public static final String COLUNA_PERC_SERVICO = "percServico";

    /**
     * Built once when the class loads; the COLUNA_ names are compile-time constants, so they are
     * already set when defineTable runs.
     */
    private static final String CRIAR_TABELA_CONFIGURACAO = defineTable();
    /**
     * Column names are written literally here rather than taken from the constants, so renaming a
     * COLUNA_ constant also needs this list changed. _id is left out, and the row gets 'N' for
     * pede_cliene and 0 for percServico.
     */
    private static final String configuracaoDefault = "insert into "+TABELA_CONFIGURACAO+" (host, porta, user, pass, tipo, praca, pede_cliene, percServico) values ('192.168.1.50','1032', '', '', 'M', '', 'N', 0)";
    public ConfiguracaoServidorDAO(Context contexto) {
        super(contexto);
    }

    private static String defineTable(){
        TableBuilder tb = new TableBuilder(TABELA_CONFIGURACAO);
        try {
            tb.setPrimaryKey(COLUNA_ID, "INTEGER", true);
            tb.addColuna(COLUNA_HOST, "TEXT", true);
            tb.addColuna(COLUNA_PORTA, "INTEGER", true);
            tb.addColuna(COLUNA_USER, "TEXT", false);
            tb.addColuna(COLUNA_PASS, "TEXT", false);
            tb.addColuna(COLUNA_TIPO, "TEXT", false);
            tb.addColuna(COLUNA_PRACA, "TEXT", false);
            tb.addColuna(COLUNA_PEDE_CLIENTE, "TEXT", false);
            tb.addColuna(COLUNA_PERC_SERVICO, "REAL", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tb.toString();
    }

    public static String createTableConfiguracao() {
        return CRIAR_TABELA_CONFIGURACAO;
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must already sit on a row,
     * while the column order of the query does not matter.
     */
    public static ConfiguracaoServidorVO deCursorParaVO (Cursor cursor){
        ConfiguracaoServidorVO vo = new ConfiguracaoServidorVO();
        vo.setId(cursor.getLong(cursor.getColumnIndex(COLUNA_ID)));
        vo.setHost(cursor.getString(cursor.getColumnIndex(COLUNA_HOST)));
        vo.setPorta(cursor.getLong(cursor.getColumnIndex(COLUNA_PORTA)));
        vo.setUser(cursor.getString(cursor.getColumnIndex(COLUNA_USER)));
        vo.setPass(cursor.getString(cursor.getColumnIndex(COLUNA_PASS)));
        vo.setTipo(cursor.getString(cursor.getColumnIndex(COLUNA_TIPO)));
        vo.setPraca(cursor.getString(cursor.getColumnIndex(COLUNA_PRACA)));
        vo.setPedeCliente(cursor.getString(cursor.getColumnIndex(COLUNA_PEDE_CLIENTE)));
        vo.setPercServico(cursor.getDouble(cursor.getColumnIndex(COLUNA_PERC_SERVICO)));

        return vo;
    }

    public static String insertConfiguracaoDefault(){
        return configuracaoDefault;
    }

    public static long atualizar(ConfiguracaoServidorVO configuracao){
        ContentValues values = deVOParaContentValues(configuracao);
        // The id is used only to match _id; the new values come from deVOParaContentValues, which
        // leaves _id out, so the key itself is not rewritten.
        return BasicoDAO.atualizar(TABELA_CONFIGURACAO, values, COLUNA_ID, String.valueOf(configuracao.getId()));
    }

    private static ContentValues deVOParaContentValues (ConfiguracaoServidorVO configuracao){
        ContentValues values = new ContentValues();
        values.put(COLUNA_HOST, configuracao.getHost());
        values.put(COLUNA_PORTA, configuracao.getPorta());
        values.put(COLUNA_USER, configuracao.getUser());
        values.put(COLUNA_PASS, configuracao.getPass());
        values.put(COLUNA_TIPO, configuracao.getTipo());
        values.put(COLUNA_PRACA, configuracao.getPraca());
        values.put(COLUNA_PEDE_CLIENTE, configuracao.getPedeCliente());
        values.put(COLUNA_PERC_SERVICO, configuracao.getPercServico());

        return values;
    }

    /**
     * Closes the cursor once the VO is built, so the returned VO stays usable afterwards; callers
     * in this code wrap the call in open(context) and close().
     */
    public static ConfiguracaoServidorVO consultar(long id){
        Cursor mCursor = BasicoDAO.consultar(TABELA_CONFIGURACAO, COLUNA_ID, String.valueOf(id));
        ConfiguracaoServidorVO vo = deCursorParaVO(mCursor);
        mCursor.close();
        return vo;
    }
}
