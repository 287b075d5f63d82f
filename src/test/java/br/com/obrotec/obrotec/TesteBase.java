package br.com.obrotec.obrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Vo.ProdutosVO;

import servmet.TServMetServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in TServMet server for each test and drives the app's screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {
    protected TServMetServer servidor;

    @Before
    public void iniciaServidor() throws Exception {
        servidor = TServMetServer.start(0);
        // Each test is a new start of the app: the pending order kept in static fields starts empty.
        PedidosDAO.limpa();
        PedidosDAO.setOcupantes(0);
        PedidosDAO.cliente = null;
    }

    @After
    public void paraServidor() {
        servidor.stop();
    }

    /** Fills the configuration screen (login menu "Configurar") with the stand-in's address and saves it. */
    protected void configura(String praca, boolean usaMesas, boolean pedeCliente, String servico) {
        Activity tela = abre(Activity_Servidor.class, null);
        digita(tela, R.id.edtServidor, "127.0.0.1");
        digita(tela, R.id.edtPorta, String.valueOf(servidor.getPort()));
        digita(tela, R.id.edtServUsu, "garcom");
        digita(tela, R.id.edtServSenha, "1234");
        digita(tela, R.id.edtPraca, praca);
        digita(tela, R.id.edtServico, servico);
        ((CheckBox) tela.findViewById(R.id.cbUsaMesas)).setChecked(usaMesas);
        ((CheckBox) tela.findViewById(R.id.cbServidor)).setChecked(pedeCliente);
        clica(tela, R.id.btnOk);
    }

    /** Logs in from the launcher screen with the configured credentials and opens the screen it starts. */
    protected Activity entra() {
        Activity login = abre(Activity_Login.class, null);
        clica(login, R.id.btnEnt);
        return segue(login);
    }

    /** Logs in, taps the free table 01 and follows its empty order to the groups screen. */
    protected Activity_Tab_Grupos abreGrupos(boolean pedeCliente) {
        configura("", true, pedeCliente, "10");
        Activity mesas = entra();
        mesa(mesas, 0).performClick();
        return segue(segue(mesas));
    }

    /** Waits for the tables screen's grid and returns the button of the table at that position. */
    protected Button mesa(Activity mesas, int posicao) {
        GridView grade = mesas.findViewById(R.id.grdMesas);
        espera(() -> grade.getAdapter() != null);
        return grade.getAdapter().getView(posicao, null, grade).findViewById(R.id.btnMesa);
    }

    protected <T extends Activity> T abre(Class<T> tela, Intent intent) {
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** Waits for the screen to start another one, then opens that one. */
    protected <T extends Activity> T segue(Activity tela) {
        Intent[] proxima = new Intent[1];
        espera(() -> (proxima[0] = shadowOf(tela).getNextStartedActivity()) != null);
        return abre(proxima[0]);
    }

    /** Opens the screen that the intent names. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T abre(Intent intent) {
        try {
            return abre((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected void espera(BooleanSupplier condicao) {
        long fim = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("tempo esgotado");
    }

    protected String esperaToast() {
        espera(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Does the action and waits for the new toast that it shows. */
    protected String esperaToast(Runnable acao) {
        int antes = ShadowToast.shownToastCount();
        acao.run();
        espera(() -> ShadowToast.shownToastCount() > antes);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the list has an adapter with at least one row. */
    protected AdapterView<?> lista(Activity tela, int id) {
        espera(() -> tela.findViewById(id) != null && ((AdapterView<?>) tela.findViewById(id)).getAdapter() != null
                && ((AdapterView<?>) tela.findViewById(id)).getAdapter().getCount() > 0);
        return tela.findViewById(id);
    }

    protected void tocaLinha(AdapterView<?> lista, int posicao) {
        View linha = lista.getAdapter().getView(posicao, null, lista);
        lista.performItemClick(linha, posicao, posicao);
    }

    protected void digita(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    protected void clica(Activity tela, int id) {
        tela.findViewById(id).performClick();
    }

    /** Picks an item of the action bar menu of an AppCompat screen. */
    protected void menu(Activity tela, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar barra = tela.findViewById(android.support.v7.appcompat.R.id.action_bar);
        barra.getMenu().performIdentifierAction(item, 0);
    }

    /** Picks an item of the options menu of a framework screen. */
    protected void menuFramework(Activity tela, int item) {
        tela.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
    }

    /** Taps the product of that name in the list of all products and opens its options screen. */
    protected Activity_Conf_Produtos confProduto(Activity_Tab_Grupos grupos, String nome) {
        clica(grupos, R.id.btnProdutos);
        AdapterView<?> produtos = lista(grupos, R.id.lstProdutos);
        for (int i = 0; i < produtos.getAdapter().getCount(); i++)
            if (((ProdutosVO) produtos.getAdapter().getItem(i)).getDescricao().equals(nome)) tocaLinha(produtos, i);
        return segue(grupos);
    }

    /** Answers the dialog on screen with its positive button. */
    protected void confirmaDialogo() {
        confirmaDialogo(null);
    }

    /** Types into the dialog's own field, if given, then answers it with its positive button. */
    protected void confirmaDialogo(String digitado) {
        AlertDialog[] dialogo = new AlertDialog[1];
        espera(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) dialogo[0] = (AlertDialog) d;
            return dialogo[0] != null;
        });
        if (digitado != null) ((EditText) shadowOf(dialogo[0]).getView()).setText(digitado);
        dialogo[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
