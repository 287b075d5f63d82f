/*
 * Main menu that loads the server configuration once, then routes both of its buttons by that
 * configuration's type. Each button first clears the table keys IDMESA and MESA in the "OBROTEC"
 * preferences and resets PedidosDAO. Type "M" opens Activity_Mesas and any other type opens
 * Activity_Cartao. The consult button differs only by passing the extra TIPO=1.
 */
package br.com.obrotec.obrotec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import br.com.obrotec.obrotec.Dao.ConfiguracaoServidorDAO;
import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;

public class ActivityMenuPrincipal extends ActionBarActivity {

    /**
     * Read once in onCreate and shared by both click handlers, so configuration changes made later
     * are not seen until the activity is recreated.
     */
    private ConfiguracaoServidorVO vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_principal);
        Button btnRealizarPedido = (Button)findViewById(R.id.btnRealizarPedido);
        Button btnConsultaPedido = (Button)findViewById(R.id.btnConsultaPedido);
        // The DAO must be opened before consultar and closed afterwards; the record with id 1 is
        // the one read.
        ConfiguracaoServidorDAO.open(this);
        vo = ConfiguracaoServidorDAO.consultar(1L);
        ConfiguracaoServidorDAO.close();


        btnRealizarPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences shared = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                // Drops any table or card chosen earlier, so the next screen starts without a
                // selection.
                editor.remove("IDMESA");
                editor.remove("MESA");
                editor.commit();
                PedidosDAO.limpa();

                // Only the exact value "M" selects the table screen; any other type goes to card
                // entry.
                if (vo.getTipo().toString().equals("M"))
                {
                    startActivity(new Intent(ActivityMenuPrincipal.this, Activity_Mesas.class));
                }
                else
                {
                    startActivity(new Intent(ActivityMenuPrincipal.this, Activity_Cartao.class));

                }


            }
        });

        btnConsultaPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences shared = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.remove("IDMESA");
                editor.remove("MESA");
                editor.commit();
                PedidosDAO.limpa();
                if (vo.getTipo().toString().equals("M"))
                {
                    // TIPO=1 marks the consult path. Activity_Cartao reads it with default 0, so
                    // the order button's launches arrive as 0, and it forwards the value to the
                    // next screen.
                    startActivity(new Intent(ActivityMenuPrincipal.this, Activity_Mesas.class).putExtra("TIPO",1));

                }
                else
                {
                    startActivity(new Intent(ActivityMenuPrincipal.this, Activity_Cartao.class).putExtra("TIPO",1));

                }

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_sair) {

            // Closes the menu; no preferences or DAO state are touched.
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
