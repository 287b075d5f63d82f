/*
 * Popup-style screen for choosing side items for the current product, with touches outside it
 * passed through and outside taps ignored. consulta loads the items for IDPRODUTO on a worker
 * thread into a new AcompanhamentoAdapter, which FinalizaDialogo attaches to the list on the
 * handler's thread after dismissing the progress dialog. The plus image lets the user type an
 * extra item, added already selected. confirma joins the selected items with addncad, saves ACOMP
 * and returns RESULT_OK.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.AcompanhamentoDAO;
import br.com.obrotec.obrotec.Vo.AcompanhamentoVO;
import br.com.obrotec.obrotec.adapters.AcompanhamentoAdapter;

import java.util.List;

/**
 * Lists the side items for the product stored under IDPRODUTO. On confirm, the selected items are
 * joined into ACOMP in the OBROTEC preferences.
 */
public class Activity_Acompanhamento extends Activity  {

    Button btnVoltar;
    ImageView imgMais;
    TextView txtObs;
    Button btnConfirma;
    ListView list;
    private AcompanhamentoAdapter mAdapter;
    /**
     * Static, so it outlives the activity instance. It is cleared only on a fresh start, and
     * confirma appends it when it holds non-blank text.
     */
    private static String addncad = "";
    List<AcompanhamentoVO> lista;
    private ProgressDialog dialog;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH makes those touches arrive here as ACTION_OUTSIDE.
        getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL, LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.activity_acompanhamento);

        // A null bundle means a first launch; when the activity is recreated from saved state,
        // addncad keeps its earlier value.
        if (savedInstanceState == null) {



            addncad = "";
        }

        list = (ListView) findViewById(R.id.lstAcomp);
        btnVoltar = (Button) findViewById(R.id.btnVoltar);
        btnConfirma = (Button) findViewById(R.id.btnConfirma);
        txtObs = (TextView) findViewById(R.id.txtObs);
        imgMais = (ImageView) findViewById(R.id.imgMais);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, int possition, long id){
           }
        });

        imgMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Acompanhamento.this);

                alert.setTitle("ControlFOOD");
                alert.setMessage("Informe o Adicional");

                // Set an EditText view to get user input
                final EditText input = new EditText(Activity_Acompanhamento.this);
                alert.setView(input);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = input.getText().toString();
                        // Only a completely empty entry is skipped; "  " is still added as an
                        // item.
                        if (value.isEmpty() != true) {//SE DIGITOU ALGUM ADICIONAL
                            AcompanhamentoVO ac = new AcompanhamentoVO();
                            // Typed extras get the fixed id -100 and start selected, so
                            // verificaSel includes them in ACOMP.
                            ac.setId(-100);
                            ac.setAcompanhamento(value);
                            ac.setSel(true);
                            // lista is null when the lookup returned nothing, but the item still
                            // goes into the adapter, which is what confirma reads.
                            if (lista != null)
                                lista.add(ac);
                            mAdapter.addItem(ac);

                        }
                    }
                });

                alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                alert.show();

            }
        });

        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnConfirma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirma();
            }
        });
        consulta();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside taps are consumed so they neither close nor affect the screen; every other event
        // is reported as unhandled.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            return true;
        }

        return false;
    }

    private String mesa() {
        String rs = "";
        SharedPreferences shared = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
        rs = "Mesa/Cartão: " + shared.getString("MESA", "");
        return rs;
    }

    protected void consulta() {

        // Opened here on the caller's thread and dismissed only in FinalizaDialogo.
        dialog = ProgressDialog.show(this, "Aguarde...", "Consultando Grupo...");
        new Thread() {
            public void run() {
                // The adapter is filled off the UI thread but attached to the ListView only in
                // FinalizaDialogo, so the list sees it once loading is complete.
                mAdapter = new AcompanhamentoAdapter(Activity_Acompanhamento.this);
                AcompanhamentoDAO.limpa();
                AcompanhamentoDAO.PegarConext(Activity_Acompanhamento.this);
                SharedPreferences shared = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                // IDPRODUTO is written by the product lookup screen; if it is missing, 0 is used
                // as the product id.
                int id = shared.getInt("IDPRODUTO", 0);
                lista = AcompanhamentoDAO.lista(id);
                mAdapter.removeItens();
                if (lista != null) {
                    for (int i = 0; i < lista.size(); i++) {
                        mAdapter.addItem(lista.get(i));

                    }
                }
                // Any error text from the DAO is shown as a Toast; the adapter is attached in both
                // cases.
                if (AcompanhamentoDAO.erro == "") {
                    FinalizaDialogo(false, "");
                } else {

                    FinalizaDialogo(true, AcompanhamentoDAO.erro);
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
                // Runs even after an error, so the list shows whatever rows were added, possibly
                // none.
                list.setAdapter(mAdapter);

            }
        });
    }

    private void trace(String mensagem) {
        Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity__acompanhamento, menu);
        return true;
    }

    /**
     * Example: with "Arroz" and "Feijão" selected, the result is "Arroz,Feijão". With nothing
     * selected it is "".
     */
    public String verificaSel() {
        AcompanhamentoVO ac;

        String obs = "";

        for (int i = 0; i < mAdapter.getCount(); i++) {
            ac = (AcompanhamentoVO) mAdapter.getItem(i);
            if (ac.isSel()) {
                if (obs.equals("")) {
                    obs = ac.getAcompanhamento().toString();
                } else {
                    obs = obs + "," + ac.getAcompanhamento().toString();
                }
            }
        }

        return obs;
    }

    public void confirma() {
        String obs = verificaSel();
        SharedPreferences shared = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.remove("ACOMP");

        // Example: obs "Arroz" and addncad "Ovo" give "Arroz ,Ovo"; obs blank gives just "Ovo".
        if (addncad.toString().trim().equalsIgnoreCase("") != true) {
            if (obs.toString().trim().equalsIgnoreCase("") != true) {
                obs = obs + " ," + addncad;
            } else {
                obs = addncad;
            }
        }

        editor.putString("ACOMP", obs);
        editor.commit();
        // Only this path sets RESULT_OK. Leaving through back or btnVoltar finishes without a
        // result, which the caller receives as RESULT_CANCELED.
        setResult(RESULT_OK, null);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_voltar) {
            finish();
            return true;
        } else if (id == R.id.action_confirma) {
            confirma();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
