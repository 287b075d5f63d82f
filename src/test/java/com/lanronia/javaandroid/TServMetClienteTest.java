/*
 * Exercises the DSProxy client classes directly against the test server, with no screen: strings
 * through the URL, a table value read row by row with nulls, and failures raised as DBXException.
 * proxy builds a new connection on each call with 2-second timeouts, so calls after the server
 * stops fail quickly.
 */
package com.lanronia.javaandroid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servmet.TServMetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The client classes against the stand-in server: values in the URL, tables with nulls, error answers. */
@RunWith(RobolectricTestRunner.class)
public class TServMetClienteTest {
    private TServMetServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = TServMetServer.start(0);
    }

    @After
    public void para() {
        servidor.stop();
    }

    private DSProxy.TServMet proxy(String senha) {
        DSRESTConnection con = new DSRESTConnection();
        con.setProtocol("http");
        con.setHost("127.0.0.1");
        con.setPort(servidor.getPort());
        con.setUserName("garcom");
        con.setPassword(senha);
        con.setConnectionTimeout(2000);
        con.setCommunicationTimeout(2000);
        return new DSProxy.TServMet(con);
    }

    @Test
    public void textoComAcentosEEspeciaisIdaEVolta() throws DBXException {
        // The server splits the path on '/' before decoding and keeps '+' literal, so this passes
        // only if the client percent-encodes '%', '/' and '+'; a raw '/' would make two arguments.
        assertEquals("Ação 50%/a+b", proxy("1234").EchoString("Ação 50%/a+b"));
        // An empty argument is an empty trailing segment, which the server's split with -1 keeps,
        // so the one-parameter count still holds.
        assertEquals("", proxy("1234").EchoString(""));
        assertEquals("oãçA", proxy("1234").ReverseString("Ação"));
    }

    @Test
    public void tabelaComNulosLinhaALinha() throws DBXException {
        // Table 02's open order has three lines in item-ID order; the first has a null OBSERVACAO.
        TDBXReader reader = proxy("1234").ConsultaPedidosCons(2);
        assertTrue(reader.next());
        assertTrue(reader.getValue("OBSERVACAO").isNull());
        assertNull(reader.getValue("OBSERVACAO").GetAsString());
        // QTDE is a Bcd column, which the server sends as a JSON double.
        assertEquals(4.0, reader.getValue("QTDE").GetAsBcd(), 0);
        assertEquals(3, reader.getValue("IDPRODUTO").GetAsInt32());
        assertTrue(reader.next());
        assertEquals("Pouco sal", reader.getValue("OBSERVACAO").GetAsString());
        assertTrue(reader.next());
        assertFalse(reader.next());
        try {
            // An unknown column name is a DBXException whose message names it.
            reader.getValue("NAOEXISTE");
            fail();
        } catch (DBXException e) {
            assertTrue(e.getMessage().contains("NAOEXISTE"));
        }
    }

    @Test
    public void respostaDeErroEFalhaDeRedeViramDBXException() {
        try {
            proxy("errada").ConsultaGrupo();
            fail();
        } catch (DBXException e) {
            // A wrong password gets a 401 from the server, and its message reaches the exception
            // unchanged.
            assertEquals("Usuário ou senha inválidos", e.getMessage());
        }
        servidor.stop();
        try {
            proxy("1234").ConsultaGrupo();
            fail();
        } catch (DBXException e) {
            // A refused connection has no fixed message, only a non-empty one.
            assertTrue(e.getMessage().length() > 0);
        }
    }
}
