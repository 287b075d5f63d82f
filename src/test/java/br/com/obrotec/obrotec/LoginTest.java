package br.com.obrotec.obrotec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends TesteBase {

    @Test
    public void entraEAbreAsMesas() {
        configura("", true, false, "10");
        Activity proxima = entra();
        assertTrue(proxima instanceof Activity_Mesas);
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
        assertEquals("garcom", p.getString("USER", ""));
        assertEquals("1234", p.getString("PASS", ""));
    }
}
