/*
 * The private helpers read the OBROTEC preferences and run the card entry steps that all four
 * tests share. Each test then checks which screen follows and what the preferences and views hold.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 5 and 6: the card and the table it sits at. */
public class CartaoTest extends TesteBase {

    private SharedPreferences preferencias(Activity tela) {
        return tela.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
    }

    private Activity cartao(String numero) {
        configura("SALÃO", false, false, "0");
        Activity cartao = entra();
        assertTrue(cartao instanceof Activity_Cartao);
        digita(cartao, R.id.edtCartNum, numero);
        clica(cartao, R.id.btnCartConf);
        return cartao;
    }

    @Test
    public void cartaoEncontradoAbreAMesaDoCartao() {
        Activity cartao = cartao("102");
        Activity mesa = segue(cartao);
        assertTrue(mesa instanceof Activity_Cartao_Mesa);
        SharedPreferences p = preferencias(cartao);
        // Card 102 resolves to table id 6. Its description "02" is stored in DESCMESA and
        // prefilled in the table field, while MESA keeps the card number.
        assertEquals(6, p.getInt("IDMESA", 0));
        assertEquals("102", p.getString("MESA", ""));
        assertEquals("02", p.getString("DESCMESA", ""));
        assertEquals("Nr Mesa p/ cartão 102", ((TextView) mesa.findViewById(R.id.txtLabel)).getText().toString());
        assertEquals("02", ((EditText) mesa.findViewById(R.id.edtMesa)).getText().toString());
    }

    @Test
    public void cartaoDesconhecidoAvisa() {
        Activity cartao = cartao("999");
        assertEquals("Cartão não foi encontrado!", esperaToast());
        // With the server stopped, confirming again must still raise a toast and leave the screen
        // open instead of finishing.
        servidor.stop();
        esperaToast(() -> clica(cartao, R.id.btnCartConf));
        assertTrue(!cartao.isFinishing());
    }

    @Test
    public void mesaDoCartaoTrocadaAposConfirmarAbreOPedido() {
        Activity mesa = segue(cartao("102"));
        digita(mesa, R.id.edtMesa, "05");
        clica(mesa, R.id.btnCartConf);
        // The new description is checked only after the dialog is confirmed.
        confirmaDialogo();
        assertEquals("05", preferencias(mesa).getString("DESCMESA", ""));
        Activity pedido = segue(mesa);
        assertTrue(pedido instanceof Activity_Pedido);
        // The order header joins card and table with a slash.
        assertEquals("Cartão/M.: 102/05", ((TextView) pedido.findViewById(R.id.txtItPedMesas)).getText().toString());
    }

    @Test
    public void mesaDoCartaoVaziaAvisaEVoltarRetornaAoCartao() {
        Activity mesa = segue(cartao("101"));
        digita(mesa, R.id.edtMesa, "");
        clica(mesa, R.id.btnCartConf);
        assertEquals("Campo numero da mesa obrigatorio!", esperaToast());
        mesa.onBackPressed();
        assertTrue(segue(mesa) instanceof Activity_Cartao);
        // IDMESA staying at the getInt default of 0 shows that backing out saves no table for the
        // card.
        assertEquals(0, preferencias(mesa).getInt("IDMESA", 0));
    }
}
