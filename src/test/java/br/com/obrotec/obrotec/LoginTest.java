/*
 * Checks login: good credentials open the tables screen and store user and password in the OBROTEC
 * preferences. A refused password or a stopped server shows a toast, starts no screen and stores
 * no user.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends TesteBase {

    @Test
    public void entraEAbreAsMesas() {
        // configura sets the user and the password 1234 that entra logs in with.
        configura("", true, false, "10");
        Activity proxima = entra();
        assertTrue(proxima instanceof Activity_Mesas);
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
        assertEquals("garcom", p.getString("USER", ""));
        assertEquals("1234", p.getString("PASS", ""));
    }

    @Test
    public void senhaRecusadaOuServidorParadoMostraAMensagem() {
        configura("", true, false, "10");
        Activity login = abre(Activity_Login.class, null);
        digita(login, R.id.edtSenha, "errada");
        clica(login, R.id.btnEnt);
        // The message is the server's own refusal text.
        assertEquals("Usuário ou senha inválidos", esperaToast());

        servidor.stop();
        // Clears the earlier toast so esperaToast waits for the new one instead of returning the
        // refusal again.
        ShadowToast.reset();
        digita(login, R.id.edtSenha, "1234");
        clica(login, R.id.btnEnt);
        assertTrue(esperaToast().length() > 0);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", login.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE).getString("USER", ""));
    }
}
