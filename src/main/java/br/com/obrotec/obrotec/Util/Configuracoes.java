/*
 * Reads the server configuration record with id 1 once and caches it in a static field, so later
 * code can read it through getConfig without opening the DAO again.
 */
package br.com.obrotec.obrotec.Util;

import android.content.Context;

import br.com.obrotec.obrotec.Dao.ConfiguracaoServidorDAO;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;

public class Configuracoes
{
    /**
     * Null until loadConf runs; each later call replaces it with a fresh read.
     */
    private static ConfiguracaoServidorVO confServidor;

    public static void loadConf(Context context)
    {
        ConfiguracaoServidorDAO.open(context);
        confServidor =  ConfiguracaoServidorDAO.consultar(1L);
        ConfiguracaoServidorDAO.close();
    }

    public static ConfiguracaoServidorVO getConfig()
    {
        return confServidor;
    }

}
