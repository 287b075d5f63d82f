/*
 * Checks the server settings screen reached from the login menu: its first values, and that saving
 * through the menu keeps every field for the next opening. It also checks that an empty host, an
 * empty service field or the back button leave the stored settings unchanged.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import br.com.obrotec.obrotec.Util.Configuracoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfiguracaoTest extends TesteBase {

    private String texto(Activity tela, int id) {
        return ((EditText) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void mostraOPadraoESalvaAsEdicoes() {
        Activity login = abre(Activity_Login.class, null);
        menu(login, R.id.action_configurar);
        Activity tela = segue(login);
        assertEquals("192.168.1.50", texto(tela, R.id.edtServidor));
        assertEquals("1032", texto(tela, R.id.edtPorta));
        assertTrue(((CheckBox) tela.findViewById(R.id.cbUsaMesas)).isChecked());

        digita(tela, R.id.edtServidor, "127.0.0.1");
        digita(tela, R.id.edtPorta, "8081");
        digita(tela, R.id.edtPraca, "VARANDA");
        digita(tela, R.id.edtServico, "12.5");
        ((CheckBox) tela.findViewById(R.id.cbUsaMesas)).setChecked(false);
        ((CheckBox) tela.findViewById(R.id.cbServidor)).setChecked(true);
        menu(tela, R.id.action_salvar);
        assertTrue(tela.isFinishing());

        // A fresh screen reads the settings back, so every edited field, the decimal service value
        // and both boxes must survive the save.
        Activity denovo = abre(Activity_Servidor.class, null);
        assertEquals("127.0.0.1", texto(denovo, R.id.edtServidor));
        assertEquals("8081", texto(denovo, R.id.edtPorta));
        assertEquals("VARANDA", texto(denovo, R.id.edtPraca));
        assertEquals("12.5", texto(denovo, R.id.edtServico));
        assertFalse(((CheckBox) denovo.findViewById(R.id.cbUsaMesas)).isChecked());
        assertTrue(((CheckBox) denovo.findViewById(R.id.cbServidor)).isChecked());
    }

    @Test
    public void hostVazioOuVoltarNaoSalva() {
        Activity tela = abre(Activity_Servidor.class, null);
        digita(tela, R.id.edtServidor, "");
        digita(tela, R.id.edtPorta, "9999");
        clica(tela, R.id.btnOk);
        // An empty host blocks OK, even when a new port has been typed.
        assertFalse(tela.isFinishing());

        digita(tela, R.id.edtServidor, "10.0.0.9");
        digita(tela, R.id.edtServico, "");
        clica(tela, R.id.btnOk);
        // An empty service field blocks OK as well, and Configuracoes still holds the old host.
        assertFalse(tela.isFinishing());
        assertEquals("192.168.1.50", Configuracoes.getConfig().getHost());
        tela.onBackPressed();
        assertTrue(tela.isFinishing());
        // Reloading from storage after pressing back shows that nothing was written, not just that
        // the settings in memory were left alone.
        Configuracoes.loadConf(tela);
        assertEquals("192.168.1.50", Configuracoes.getConfig().getHost());
        assertEquals(1032, Configuracoes.getConfig().getPorta());
    }
}
