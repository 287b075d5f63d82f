/*
 * Builds a DSRESTConnection over plain http, taking host and port from the stored server
 * configuration record with id 1, plus the caller's credentials and fixed timeouts; a new
 * connection object is returned on each call.
 */
package br.com.obrotec.obrotec.Util;

import android.content.Context;

import br.com.obrotec.obrotec.Dao.ConfiguracaoServidorDAO;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;

import com.lanronia.javaandroid.DSRESTConnection;

public class Conexao {

    public static DSRESTConnection getConnection(final Context context, final String userName, final String password)
    {
        DSRESTConnection con = new DSRESTConnection();

        ConfiguracaoServidorDAO.open(context);
        // The DAO must be opened before this lookup and closed after it, so the open/close pair
        // brackets the read.
        ConfiguracaoServidorVO ser = ConfiguracaoServidorDAO.consultar(1L);

        con.setProtocol("http");
        con.setHost(ser.getHost());
        // The port is stored as a long and converted through its text form to int, so a value
        // above Integer.MAX_VALUE makes parseInt throw NumberFormatException.
        con.setPort(Integer.parseInt(String.valueOf(ser.getPorta())));
        con.setUserName(userName);
        con.setPassword(password);
        con.setConnectionTimeout(6000);//milliseconds
        con.setCommunicationTimeout(10000);//milliseconds
        ConfiguracaoServidorDAO.close();

        return con;
    }

}
