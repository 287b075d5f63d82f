/*
 * Exercises the product options screen opened from the group list. The helpers read the quantity
 * field, tick rows in the flavour and extras lists, confirm a child screen and feed its OK result
 * back, and fetch the single stored order item. Each test then checks either what PedidosDAO
 * stored or that a toast blocked the order and nothing was stored.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Vo.PedidoVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 11 and 12: product options, flavours and extras, and the rules of the options screen. */
public class ConfProdutosTest extends TesteBase {

    private String quantidade(Activity conf) {
        return ((EditText) conf.findViewById(R.id.edtQtde)).getText().toString();
    }

    /** Checks the rows whose text is given, through each row's own check box. */
    private void marca(AdapterView<?> lista, int caixa, String... nomes) {
        // Each row is built anew through getView with no recycled view, and the row's second child
        // is read as its label, so the row layout must keep the text there.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View linha = lista.getAdapter().getView(i, null, lista);
            String texto = ((TextView) ((ViewGroup) linha).getChildAt(1)).getText().toString();
            if (Arrays.asList(nomes).contains(texto)) linha.findViewById(caixa).performClick();
        }
    }

    /** Opens the screen that the options screen started, confirms it and hands its result back. */
    private void confirmaTela(Activity conf, int botao, Consumer<Activity> escolhe) {
        // getNextStartedActivity takes the intent the options screen launched off the queue, so
        // this must follow the click that opened the child screen.
        Intent pedida = shadowOf(conf).getNextStartedActivity();
        Activity tela = abre(pedida);
        escolhe.accept(tela);
        clica(tela, botao);
        // The child must finish with RESULT_OK itself. The options screen then gets that code with
        // null data through receiveResult.
        assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
        shadowOf(conf).receiveResult(pedida, Activity.RESULT_OK, null);
    }

    private PedidoVO unicoItem() {
        List<PedidoVO> itens = PedidosDAO.listaItens();
        // This fails unless exactly one item was stored, so each test that uses it confirms once.
        assertEquals(1, itens.size());
        return itens.get(0);
    }

    @Test
    public void meiaPorcaoEQuantidadeEntramNoPedido() {
        Activity conf = confProduto(abreGrupos(false), "Porção de Fritas com Queijo");
        assertEquals("Porção de Fritas com Queijo", conf.getTitle().toString());
        assertEquals(View.VISIBLE, conf.findViewById(R.id.llMeiaPorcao).getVisibility());
        assertEquals(View.GONE, conf.findViewById(R.id.btnSabores).getVisibility());
        // From the starting 1, two plus clicks and one minus click leave 2.
        clica(conf, R.id.imgMais);
        clica(conf, R.id.imgMais);
        clica(conf, R.id.imgMenos);
        assertEquals("2", quantidade(conf));
        ((CheckBox) conf.findViewById(R.id.cbProdMeiaPorcao)).setChecked(true);
        clica(conf, R.id.btnConfirmar);

        assertTrue(conf.isFinishing());
        PedidoVO item = unicoItem();
        assertEquals(4, item.getIdProduto());
        assertEquals(1, item.getIdMesa());
        assertEquals(2.0, item.getQtde(), 0);
        // The stored unit price of 18.0 times the quantity of 2.0 gives the 36.0 total.
        assertEquals(18.0, item.getPreco(), 0.001);
        assertEquals(36.0, item.getTotal(), 0.001);
        assertEquals("S", item.getMeiaPorcao());
    }

    @Test
    public void saboresMarcadosViramOsSaboresDoItem() {
        Activity conf = confProduto(abreGrupos(false), "Pizza Grande Meio a Meio");
        assertEquals(View.GONE, conf.findViewById(R.id.llMeiaPorcao).getVisibility());
        clica(conf, R.id.btnSabores);
        confirmaTela(conf, R.id.btnConfirma, sabores -> marca(lista(sabores, R.id.lstSabores), R.id.cbSabores, "Calabresa", "Muçarela"));
        // The chosen flavours reach the options screen through the SAB preference, joined in list
        // order by a comma with no space.
        assertEquals("Calabresa,Muçarela", conf.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE).getString("SAB", ""));
        clica(conf, R.id.btnConfirmar);
        assertEquals("Calabresa,Muçarela", unicoItem().getSabores());
    }

    @Test
    public void adicionaisMarcadosEDigitadosViramAObservacao() {
        Activity conf = confProduto(abreGrupos(false), "X-Salada Artesanal");
        clica(conf, R.id.btnAdicionais);
        confirmaTela(conf, R.id.btnConfirma, acomp -> {
            marca(lista(acomp, R.id.lstAcomp), R.id.cbAcomp, "Bacon");
            clica(acomp, R.id.imgMais);
            confirmaDialogo("Sem cebola");
        });
        clica(conf, R.id.btnConfirmar);
        // The ticked extra and the typed extra are joined by a comma into the item's note, with
        // the ticked one first.
        assertEquals("Bacon,Sem cebola", unicoItem().getObs());
    }

    @Test
    public void adicionalDigitadoEntraComOServidorFora() {
        Activity conf = confProduto(abreGrupos(false), "X-Salada Artesanal");
        servidor.stop();
        clica(conf, R.id.btnAdicionais);
        confirmaTela(conf, R.id.btnConfirma, acomp -> {
            // With the server stopped, the extras list still gets an adapter, which the test waits
            // for before typing; the note then holds only the typed text.
            espera(() -> ((ListView) acomp.findViewById(R.id.lstAcomp)).getAdapter() != null);
            clica(acomp, R.id.imgMais);
            confirmaDialogo("Sem cebola");
        });
        clica(conf, R.id.btnConfirmar);
        assertEquals("Sem cebola", unicoItem().getObs());
    }

    @Test
    public void quantidadeNaoDesceDeUmEQuantidadeInvalidaNaoEntra() {
        Activity conf = confProduto(abreGrupos(false), "Refrigerante Guaraná Lata");
        // Minus at 1 keeps 1. After that, both 0 and an empty field are rejected with the same
        // toast, through btnConfirmar and btnEnviar alike, and nothing is stored.
        clica(conf, R.id.imgMenos);
        assertEquals("1", quantidade(conf));
        digita(conf, R.id.edtQtde, "0");
        clica(conf, R.id.btnConfirmar);
        assertEquals("Quantidade Invalida!", esperaToast());
        digita(conf, R.id.edtQtde, "");
        clica(conf, R.id.btnEnviar);
        assertEquals("Quantidade Invalida!", esperaToast());
        assertFalse(conf.isFinishing());
        assertEquals(0, PedidosDAO.getCount());
    }

    @Test
    public void quantidadeFracionadaOuVaziaMudaNosBotoes() {
        Activity conf = confProduto(abreGrupos(false), "Picanha Fatiada (kg)");
        // The per-kg product takes decimal input.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                ((EditText) conf.findViewById(R.id.edtQtde)).getInputType());
        digita(conf, R.id.edtQtde, "");
        clica(conf, R.id.imgMais);
        // Plus on an empty field gives 1, as if counting from 0, and minus on 2.5 gives 1.5, so
        // the buttons step by whole units on a decimal value.
        assertEquals("1", quantidade(conf));
        digita(conf, R.id.edtQtde, "2.5");
        clica(conf, R.id.imgMenos);
        assertEquals("1.5", quantidade(conf));
    }

    @Test
    public void produtoComSaboresExigeSabor() {
        Activity conf = confProduto(abreGrupos(false), "Pizza Grande Meio a Meio");
        clica(conf, R.id.btnConfirmar);
        assertEquals("Sabor obrigatorio para esse produto", esperaToast());
        clica(conf, R.id.btnSabores);
        // Confirming the flavour screen without ticking any still counts as no flavour, so the
        // order stays blocked.
        confirmaTela(conf, R.id.btnConfirma, sabores -> lista(sabores, R.id.lstSabores));
        clica(conf, R.id.btnConfirmar);
        assertFalse(conf.isFinishing());
        assertEquals(0, PedidosDAO.getCount());
    }
}
