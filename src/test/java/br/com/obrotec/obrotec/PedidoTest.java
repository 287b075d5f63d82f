/*
 * Checks the order screen of a table: lines, totals and occupants, the way back, a server failure,
 * starting a new order and the consult mode. pedidoDaMesa logs in, taps the table at a position
 * and opens the started order screen itself, so extra values such as TIPO can be merged in first.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the order view of a table. */
public class PedidoTest extends TesteBase {

    private Activity pedidoDaMesa(int posicao, Intent extra) {
        configura("", true, false, "10");
        Activity mesas = entra();
        mesa(mesas, posicao).performClick();
        Intent intent = shadowOf(mesas).getNextStartedActivity();
        // putExtras adds to the extras the tables screen already set.
        if (extra != null) intent.putExtras(extra);
        return abre(Activity_Pedido.class, intent);
    }

    private String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void mostraAsLinhasETotaisEVoltaParaAsMesas() {
        Activity pedido = pedidoDaMesa(1, null);
        assertEquals(3, lista(pedido, R.id.lstPedido).getAdapter().getCount());
        assertEquals("Qtde: 3", texto(pedido, R.id.txtQtdePed));
        assertEquals("Prod: 124.00", texto(pedido, R.id.txtVlrTotalPrd));
        // Worked: 12.40 is 10% of the 124.00 of products, and 136.40 is their sum.
        assertEquals("Serv: 12.40", texto(pedido, R.id.txtVlrTotalSer));
        assertEquals("Total: 136.40", texto(pedido, R.id.txtVlrTotalPed));
        assertEquals("4", texto(pedido, R.id.txtOcupantesQtdeOpc));
        assertEquals("Mesa/Cartão: 02", texto(pedido, R.id.txtItPedMesas));

        clica(pedido, R.id.btnVoltar);
        Activity mesas = segue(pedido);
        assertTrue(mesas instanceof Activity_Mesas);

        // The free table 01 starts a new order with one occupant, not the four of table 02.
        mesa(mesas, 0).performClick();
        // A free table's order screen goes on to the groups by itself.
        Activity grupos = segue(segue(mesas));
        assertEquals("1", texto(grupos, R.id.txtOcupantesQtdeOpc));
    }

    @Test
    public void servidorForaAvisaEFicaNoPedido() {
        configura("", true, false, "10");
        Activity mesas = entra();
        Button mesa = mesa(mesas, 0);
        // Stopped after the grid loaded, so the tap still starts the order screen, whose loading
        // then fails.
        servidor.stop();
        mesa.performClick();
        Activity pedido = segue(mesas);
        esperaToast();
        // The order screen stays: a toast, and no further screen.
        assertNull(shadowOf(pedido).getNextStartedActivity());
    }

    @Test
    public void novoAbreOsGrupos() {
        Activity pedido = pedidoDaMesa(1, null);
        lista(pedido, R.id.lstPedido);
        clica(pedido, R.id.btnNovoPedido);
        assertTrue(segue(pedido) instanceof Activity_Tab_Grupos);
    }

    @Test
    public void consultaMostraProdutosConsumidosSemNovo() {
        // Position 2 is table 03, which has an open order.
        Activity pedido = pedidoDaMesa(2, new Intent().putExtra("TIPO", 1));
        lista(pedido, R.id.lstPedido);
        // Runs pending main-thread work so the action bar's menu exists before its item is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Produtos Consumidos", texto(pedido, R.id.txtLstPedido));
        Toolbar barra = pedido.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertFalse(barra.getMenu().findItem(R.id.action_novo).isVisible());
    }
}
