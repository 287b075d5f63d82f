/*
 * Checks the groups screen: browsing top-level groups into subgroups and their products, listing
 * every product, and looking a product up by its code. nomes renders a list as its rows' names
 * each followed by '|', so each expectation is one plain string.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;

import org.junit.Test;

import br.com.obrotec.obrotec.Vo.GrupoVO;
import br.com.obrotec.obrotec.Vo.ProdutosVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: groups, their products, and a product looked up by its code. */
public class GruposTest extends TesteBase {

    private String nomes(AdapterView<?> lista) {
        StringBuilder nomes = new StringBuilder();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            Object item = lista.getAdapter().getItem(i);
            // GrupoVO rows give getGrupo; any other row is cast to ProdutosVO for getDescricao.
            nomes.append(item instanceof GrupoVO ? ((GrupoVO) item).getGrupo() : ((ProdutosVO) item).getDescricao()).append('|');
        }
        return nomes.toString();
    }

    @Test
    public void gruposSubgruposEProdutosDoGrupo() {
        Activity grupos = abreGrupos(false);
        AdapterView<?> lista = lista(grupos, R.id.lstGrupo);
        assertEquals("Bebidas|Porções|Pizzas|Lanches|", nomes(lista));

        Object antes = lista.getAdapter();
        tocaLinha(lista, 0);
        // A tapped group swaps the adapter for its subgroups', so the wait compares adapter
        // identity; lista alone would pass on the old, non-empty list.
        espera(() -> lista.getAdapter() != antes);
        assertEquals("Refrigerantes|Cervejas|", nomes(lista));

        // The first subgroup's tap fills the separate products list.
        tocaLinha(lista, 0);
        AdapterView<?> produtos = lista(grupos, R.id.lstProdutos);
        assertEquals("Refrigerante Guaraná Lata|", nomes(produtos));
    }

    @Test
    public void botaoProdutosListaTodos() {
        Activity grupos = abreGrupos(false);
        lista(grupos, R.id.lstGrupo);
        clica(grupos, R.id.btnProdutos);
        // 7 is the count of all products in the seeded data.
        assertEquals(7, lista(grupos, R.id.lstProdutos).getAdapter().getCount());
    }

    @Test
    public void codigoEncontradoAbreOProdutoEDesconhecidoAvisa() {
        Activity grupos = abreGrupos(false);
        lista(grupos, R.id.lstGrupo);
        clica(grupos, R.id.btnMaisVend);
        // The code field only exists once btnMaisVend has shown it.
        espera(() -> grupos.findViewById(R.id.edtCodigoProduto) != null);

        digita(grupos, R.id.edtCodigoProduto, "99");
        clica(grupos, R.id.btnConf);
        assertEquals("Produto não encontrado", esperaToast());
        digita(grupos, R.id.edtCodigoProduto, "");
        // The unknown-code toast is still the latest, so this waits for a newly shown one rather
        // than reading the old text.
        assertEquals("Produto não encontrado", esperaToast(() -> clica(grupos, R.id.btnConf)));

        digita(grupos, R.id.edtCodigoProduto, "4");
        clica(grupos, R.id.btnConf);
        Intent[] conf = new Intent[1];
        espera(() -> (conf[0] = shadowOf(grupos).getNextStartedActivity()) != null);
        assertEquals(Activity_Conf_Produtos.class.getName(), conf[0].getComponent().getClassName());
        // A found code opens the options screen and keeps the product's name under PRODUTO in the
        // OBROTEC preferences.
        assertEquals("Porção de Fritas com Queijo",
                grupos.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE).getString("PRODUTO", ""));

        servidor.stop();
        digita(grupos, R.id.edtCodigoProduto, "4");
        // With the server stopped the text is not fixed, only non-empty.
        assertFalse(esperaToast(() -> clica(grupos, R.id.btnConf)).isEmpty());
    }
}
