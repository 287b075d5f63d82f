/*
 * Drives sending an order end to end and checks what the test server stored by querying its
 * database directly. Most tests start from abreGrupos (login, free table 01, groups screen), add
 * products through confirmaProduto, and send by confirming, by the options screen's send button or
 * from the pending-items screen. Each then compares pedidoNoServidor's text with an expected
 * order. They rely on TesteBase emptying PedidosDAO's static pending order before each test, and
 * one test stops and restarts the server to check that unsent items are kept.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

import java.sql.ResultSet;
import java.sql.SQLException;

import br.com.obrotec.obrotec.Dao.PedidosDAO;

import servmet.TServMetServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: the pending items and sending the order. */
public class EnvioTest extends TesteBase {

    /** The open order of table 01 on the server: occupants, client, service % and its lines. */
    private String pedidoNoServidor() throws SQLException {
        // Only open orders (FECHADO = 'N') of table ID 1 are read, one line per item in item-ID
        // order; the inner join means no open order or no items gives the empty string.
        ResultSet rs = servidor.connection().createStatement().executeQuery(
                "SELECT o.OCUPANTES, o.IDENTIFICACAO, o.PERCSERVICO, i.IDPRODUTO, i.QTDE, i.VLRTOTAL"
                        + " FROM PEDIDO o JOIN PEDIDOITEM i ON i.IDPEDIDO = o.ID"
                        + " WHERE o.IDLOCALCONSUMO = 1 AND o.FECHADO = 'N' ORDER BY i.ID");
        StringBuilder pedido = new StringBuilder();
        // Each line is occupants, client, service percent, then product id, " x" quantity and " =
        // " total; a null client string appends as the word null.
        while (rs.next())
            pedido.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getDouble(3))
                    .append(": ").append(rs.getInt(4)).append(" x").append(rs.getDouble(5)).append(" = ").append(rs.getDouble(6)).append('\n');
        return pedido.toString();
    }

    /**
     * With mais 0 the quantity stays at the options screen's start, which the expected strings
     * show as 1.
     */
    private void confirmaProduto(Activity_Tab_Grupos grupos, String nome, int mais) {
        Activity conf = confProduto(grupos, nome);
        for (int i = 0; i < mais; i++) clica(conf, R.id.imgMais);
        clica(conf, R.id.btnConfirmar);
    }

    @Test
    public void confirmarEnviaOPedidoEAMesaFicaOcupada() throws Exception {
        Activity_Tab_Grupos grupos = abreGrupos(true);
        // pedeCliente makes the screen ask for a client in a dialog; the typed name is what the
        // server stores as IDENTIFICACAO.
        confirmaDialogo("Maria");
        confirmaProduto(grupos, "Refrigerante Guaraná Lata", 1);
        // Raises the occupants from the new order's 1 to 2.
        clica(grupos, R.id.imgMais);
        clica(grupos, R.id.btnConfirmar);

        Activity mesas = segue(grupos);
        assertTrue(mesas instanceof Activity_Mesas);
        // Worked: 2 occupants, the typed client, 10% service, product 2 at quantity 2.0 (one plus
        // tap over 1), total 12.0.
        assertEquals("2 Maria 10.0: 2 x2.0 = 12.0\n", pedidoNoServidor());

        Button mesa = mesa(mesas, 0);
        // The server sets STATUS 1 on each table it stored items for, and that status is drawn
        // with the disabled background, as MesasTest also shows.
        assertEquals(R.drawable.button_background_disabled, shadowOf(mesa.getBackground()).getCreatedFromResId());
        mesa.performClick();
        Activity pedido = segue(mesas);
        assertEquals(1, lista(pedido, R.id.lstPedido).getAdapter().getCount());
        // Service is 10% of the 12.00 total, rounded to two places: 1.20.
        assertEquals("Serv: 1.20", ((TextView) pedido.findViewById(R.id.txtVlrTotalSer)).getText().toString());
    }

    @Test
    public void itensPendentesExcluiOcupantesEEnvia() throws Exception {
        Activity_Tab_Grupos grupos = abreGrupos(false);
        confirmaProduto(grupos, "Refrigerante Guaraná Lata", 0);
        confirmaProduto(grupos, "Água Mineral sem Gás 500ml", 2);
        menuFramework(grupos, R.id.action_itens);
        // The intent is kept because the result of the items screen is handed back to grupos by
        // the test itself further down.
        Intent pedida = shadowOf(grupos).getNextStartedActivity();
        Activity itens = abre(pedida);

        AdapterView<?> lista = lista(itens, R.id.lstItensPedido);
        assertEquals(2, lista.getAdapter().getCount());
        // Tapping the soft drink's row and confirming removes it from both the list and
        // PedidosDAO.
        tocaLinha(lista, 0);
        confirmaDialogo();
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(1, PedidosDAO.getCount());
        clica(itens, R.id.imgMais);
        clica(itens, R.id.imgMais);
        clica(itens, R.id.imgMenos);
        // Occupants start at 1 here: two plus taps and one minus give 2.
        assertEquals("2", ((TextView) itens.findViewById(R.id.txtOcupantesQtdeOpc)).getText().toString());

        clica(itens, R.id.btnEnviar);
        confirmaDialogo();
        assertEquals(Activity.RESULT_OK, shadowOf(itens).getResultCode());
        // Feeds the items screen's OK result to grupos with the same intent, which is what makes
        // grupos return to the tables.
        shadowOf(grupos).receiveResult(pedida, Activity.RESULT_OK, null);
        assertTrue(segue(grupos) instanceof Activity_Mesas);
        // Only product 1 remains, quantity 3.0 from two plus taps, total 12.0; the client is null
        // since none was asked for.
        assertEquals("2 null 10.0: 1 x3.0 = 12.0\n", pedidoNoServidor());
    }

    @Test
    public void enviarDasOpcoesEnviaNaHora() throws Exception {
        Activity_Tab_Grupos grupos = abreGrupos(false);
        Activity conf = confProduto(grupos, "Refrigerante Guaraná Lata");
        clica(conf, R.id.btnEnviar);
        espera(conf::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(conf).getResultCode());
        // Sent straight from the options screen: product 2, untouched quantity 1.0, total 6.0.
        assertEquals("1 null 10.0: 2 x1.0 = 6.0\n", pedidoNoServidor());
    }

    @Test
    public void envioQueFalhaGuardaOsItensParaEnviarDeNovo() throws Exception {
        Activity_Tab_Grupos grupos = abreGrupos(false);
        Activity conf = confProduto(grupos, "Refrigerante Guaraná Lata");
        // The port is kept so the server can come back where the app is configured to look.
        int porta = servidor.getPort();
        servidor.stop();
        clica(conf, R.id.btnEnviar);
        espera(conf::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(conf).getResultCode());

        // With the server down, confirming shows a toast, starts no screen and keeps the failed
        // item pending.
        esperaToast(() -> clica(grupos, R.id.btnConfirmar));
        assertNull(shadowOf(grupos).getNextStartedActivity());
        assertEquals(1, PedidosDAO.getCount());

        // A new server opens a new seeded in-memory database, so only the resent item shows, the
        // same order as a direct send.
        servidor = TServMetServer.start(porta);
        clica(grupos, R.id.btnConfirmar);
        assertTrue(segue(grupos) instanceof Activity_Mesas);
        assertEquals("1 null 10.0: 2 x1.0 = 6.0\n", pedidoNoServidor());
    }

    @Test
    public void semItensConfirmarSoVoltaEVoltarDescartaOsItens() throws Exception {
        Activity_Tab_Grupos grupos = abreGrupos(false);
        // With nothing pending, confirming only returns to the tables.
        clica(grupos, R.id.btnConfirmar);
        assertTrue(segue(grupos) instanceof Activity_Mesas);

        grupos = abreGrupos(false);
        confirmaProduto(grupos, "Refrigerante Guaraná Lata", 0);
        grupos.onBackPressed();
        assertTrue(segue(grupos) instanceof Activity_Mesas);
        // Going back dropped the pending item, and nothing reached the server.
        assertEquals(0, PedidosDAO.getCount());
        assertEquals("", pedidoNoServidor());
    }

    @Test
    public void pedidoDoCartaoGuardaAMesaDoCartao() throws Exception {
        // usaMesas false makes login lead to the card screen instead of the tables.
        configura("", false, false, "0");
        Activity cartao = entra();
        digita(cartao, R.id.edtCartNum, "101");
        clica(cartao, R.id.btnCartConf);
        Activity mesa = segue(cartao);
        digita(mesa, R.id.edtMesa, "07");
        clica(mesa, R.id.btnCartConf);
        // The screen after the table entry starts one more screen before the groups.
        Activity_Tab_Grupos grupos = segue(segue(mesa));
        confirmaProduto(grupos, "Refrigerante Guaraná Lata", 0);
        clica(grupos, R.id.btnConfirmar);

        assertTrue(segue(grupos) instanceof Activity_Cartao);
        ResultSet rs = servidor.connection().createStatement().executeQuery(
                "SELECT c.STATUS, c.OBSERVACAO, COUNT(i.ID) FROM LOCALCONSUMO c JOIN PEDIDO o ON o.IDLOCALCONSUMO = c.ID"
                        + " JOIN PEDIDOITEM i ON i.IDPEDIDO = o.ID WHERE c.ID = 5 GROUP BY c.STATUS, c.OBSERVACAO");
        assertTrue(rs.next());
        // Card 101 is LOCALCONSUMO ID 5 in the seed; the server wrote the typed table "07" into
        // its OBSERVACAO, set status 1 and stored one item.
        assertEquals("1 07 1", rs.getInt(1) + " " + rs.getString(2) + " " + rs.getInt(3));
    }
}
