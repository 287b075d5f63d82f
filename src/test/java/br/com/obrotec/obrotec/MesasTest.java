/*
 * Checks the tables screen and the main menu against the seeded server data. botoes builds each
 * grid cell through the adapter's getView and takes its btnMesa, nomes joins their captions, and
 * fundo reads which drawable resource a background came from, so status is checked by resource id.
 * The tests cover the area filter, status backgrounds, reloading from the menu, the consult mode
 * and the adapter's row.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import br.com.obrotec.obrotec.Util.Configuracoes;
import br.com.obrotec.obrotec.Vo.MesasVO;
import br.com.obrotec.obrotec.adapters.MesasAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: the main menu and the tables screen. */
public class MesasTest extends TesteBase {

    private List<Button> botoes(Activity mesas) {
        GridView grade = mesas.findViewById(R.id.grdMesas);
        espera(() -> grade.getAdapter() != null);
        List<Button> botoes = new ArrayList<>();
        for (int i = 0; i < grade.getAdapter().getCount(); i++)
            botoes.add(grade.getAdapter().getView(i, null, grade).findViewById(R.id.btnMesa));
        return botoes;
    }

    private String nomes(List<Button> botoes) {
        StringBuilder nomes = new StringBuilder();
        for (Button b : botoes) nomes.append(b.getText()).append(' ');
        // Joins with a trailing space that trim removes; an empty list gives "".
        return nomes.toString().trim();
    }

    private int fundo(Button botao) {
        return shadowOf(botao.getBackground()).getCreatedFromResId();
    }

    @Test
    public void mostraAsMesasDaPracaPorStatusEAbreAEscolhida() {
        // The area filter "SALÃO" gives 01 02 03, while "" in the next test also brings table 10.
        configura("SALÃO", true, false, "10");
        Activity mesas = entra();
        List<Button> botoes = botoes(mesas);
        assertEquals("01 02 03", nomes(botoes));
        // The three seeded tables have three different statuses, each with its own background.
        assertEquals(R.drawable.button_background_enabled_livre, fundo(botoes.get(0)));
        assertEquals(R.drawable.button_background_disabled, fundo(botoes.get(1)));
        assertEquals(R.drawable.button_background_enabled_fechado, fundo(botoes.get(2)));

        botoes.get(1).performClick();
        SharedPreferences p = mesas.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
        // The tapped table's ID and caption are both stored before the order screen starts.
        assertEquals(2, p.getInt("IDMESA", 0));
        assertEquals("02", p.getString("MESA", ""));
        Intent pedido = shadowOf(mesas).getNextStartedActivity();
        assertEquals(Activity_Pedido.class.getName(), pedido.getComponent().getClassName());
    }

    @Test
    public void atualizarRecarregaAsMesas() throws Exception {
        configura("", true, false, "10");
        Activity mesas = entra();
        assertEquals("01 02 03 10", nomes(botoes(mesas)));
        // ID 4 is table 10, the fourth button; its status changes only in the server's database.
        servidor.connection().createStatement().execute("UPDATE LOCALCONSUMO SET STATUS = 1 WHERE ID = 4");
        GridView grade = mesas.findViewById(R.id.grdMesas);
        Object antes = grade.getAdapter();
        menu(mesas, R.id.action_atualiza_lista);
        // The reload replaces the adapter, so waiting on identity tells when fresh data has
        // arrived.
        espera(() -> grade.getAdapter() != antes);
        assertEquals(R.drawable.button_background_disabled, fundo(botoes(mesas).get(3)));
    }

    @Test
    public void menuPrincipalAbreOPedidoEAConsulta() throws Exception {
        configura("", true, false, "10");
        entra();
        // A new start of the app: the configuration loaded by the login screen is gone.
        Field conf = Configuracoes.class.getDeclaredField("confServidor");
        // confServidor is static, so setting it with a null target clears it for the whole
        // process.
        conf.setAccessible(true);
        conf.set(null, null);

        Activity menu = abre(ActivityMenuPrincipal.class, null);
        clica(menu, R.id.btnConsultaPedido);
        Activity consulta = segue(menu);
        assertEquals(1, consulta.getIntent().getIntExtra("TIPO", 0));
        // Consult mode lists only tables with an open order, here 02 and 03.
        assertEquals("02 03", nomes(botoes(consulta)));

        clica(menu, R.id.btnRealizarPedido);
        Activity mesas = segue(menu);
        assertTrue(mesas instanceof Activity_Mesas);
        // getIntExtra defaults to 0, so this cannot tell TIPO 0 from no TIPO.
        assertEquals(0, mesas.getIntent().getIntExtra("TIPO", 0));
        botoes(mesas).get(0).performClick();
        Activity pedido = segue(mesas);
        Activity grupos = segue(pedido);
        assertTrue(grupos instanceof Activity_Tab_Grupos);
        // The free table goes through its order screen to the groups, which show the 4 top-level
        // groups.
        assertEquals(4, lista(grupos, R.id.lstGrupo).getAdapter().getCount());
    }

    @Test
    public void listaDeMesasMostraDescricaoEStatus() {
        // The login activity serves only as the adapter's context; the row shows the status number
        // as text.
        MesasAdapter adaptador = new MesasAdapter(abre(Activity_Login.class, null));
        MesasVO mesa = new MesasVO();
        mesa.setDescricao("05");
        mesa.setStatus(1);
        adaptador.addItem(mesa);
        View linha = adaptador.getView(0, null, null);
        assertEquals("05", ((TextView) linha.findViewById(R.id.txtMesa)).getText().toString());
        assertEquals("1", ((TextView) linha.findViewById(R.id.txtStatus)).getText().toString());
    }
}
