/*
 * Card entry screen that resolves a typed card number to a table record. consulta stores the typed
 * text under MESA and runs MesasDAO.lista(2) on a worker thread. A null or empty result, or a
 * first row with an empty description, becomes the "not found" error with lista left null.
 * FinalizaDialogo then runs through handler: it shows any error and dismisses the dialog. If lista
 * survived, it saves IDMESA, MESA and DESCMESA and moves on to Activity_Cartao_Mesa, passing TIPO
 * along.
 */
package br.com.obrotec.obrotec;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.MesasDAO;
import br.com.obrotec.obrotec.Vo.MesasVO;

import java.util.ArrayList;

public class Activity_Cartao extends ActionBarActivity {

    EditText edtCartNum;
    Button btnCartConf;
    private ProgressDialog dialog;
    private Handler handler = new Handler();
    ArrayList<MesasVO> lista;
    /**
     * From the TIPO extra, 0 when absent; ActivityMenuPrincipal sends 1 for the consult path. It
     * is only passed on to Activity_Cartao_Mesa.
     */
    private int tipo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_cartao);

        edtCartNum = (EditText) findViewById(R.id.edtCartNum);
        btnCartConf = (Button) findViewById(R.id.btnCartConf);


        Intent q = getIntent();
        tipo = q.getIntExtra("TIPO", 0);


        btnCartConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                consulta();

            }
        });

    }

    protected void consulta() {

        dialog = ProgressDialog.show(this, "Aguarde...", "Consultando Cartão...");
        new Thread() {
            public void run() {
                MesasDAO.limpa();
                MesasDAO.PegarConext(Activity_Cartao.this);
                SharedPreferences shared = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.remove("MESA");
                // The typed number is committed under MESA before the lookup runs. On success,
                // FinalizaDialogo replaces it with the card's description.
                editor.putString("MESA", edtCartNum.getText().toString());
                editor.commit();
                lista = MesasDAO.lista(2);

                    // An empty result is turned into null so the single null check below covers
                    // both cases.
                    if (lista != null && lista.size() == 0)
                    {
                        lista = null;
                    }


                if (lista == null)
                {
                    MesasDAO.erro = "Cartão não foi encontrado!";
                }
                else
                {
                    // A first row with an empty description also counts as not found. Setting
                    // lista to null here stops FinalizaDialogo from navigating.
                    if (lista.get(0).getDescricao().isEmpty())
                    {
                        lista = null;
                        MesasDAO.erro = "Cartão não foi encontrado!";
                    }
                }


                // Every path goes through FinalizaDialogo, which dismisses the dialog opened
                // above.
                if (MesasDAO.erro == "") {
                    FinalizaDialogo(false, "");
                } else {

                    FinalizaDialogo(true, MesasDAO.erro);
                }
            }
        }
                .start();
    }

    private void FinalizaDialogo(final boolean erro, final String mensagem) {
        handler.post(new Runnable() {
            public void run() {
                if (erro) {
                    trace(mensagem);
                }
                dialog.dismiss();
                // lista is non-null only after a successful lookup, so an error Toast and
                // navigation never both happen.
                if  (lista != null) {
                    MesasVO v = lista.get(0);
                    SharedPreferences shared = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.remove("IDMESA");
                    editor.remove("MESA");
                    editor.remove("DESCMESA");
                    editor.putInt("IDMESA", (int) v.getId());
                    editor.putString("MESA", v.getDescricao());
                    editor.putString("DESCMESA", v.getObservacao());
                    editor.commit();
                    // This screen finishes right after starting the next one, so going back from
                    // Activity_Cartao_Mesa skips the card entry.
                    startActivity(new Intent(Activity_Cartao.this, Activity_Cartao_Mesa.class).putExtra("TIPO", tipo));
                    Activity_Cartao.this.finish();
                }
            }
        });
    }

    private void trace(String mensagem) {
        Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity__cartao, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_sair) {
            // Leaves without a lookup; MESA keeps the last typed value if one was committed.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
