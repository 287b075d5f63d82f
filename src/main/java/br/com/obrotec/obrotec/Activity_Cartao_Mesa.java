/*
 * Asks for a table description to attach to a card order, keeps it in the "OBROTEC" shared
 * preferences under DESCMESA, and then opens the order screen. onCreate reads the TIPO extra and
 * prefills the field from any saved description; confirma validates the text, may ask before
 * overwriting, and hands off to abrirTela, which starts Activity_Pedido and closes this screen.
 * voltar, reached by the back key or the Sair menu item, clears the table keys and the in-memory
 * order, then returns to the table list or the card list according to server configuration record
 * 1.
 */
package br.com.obrotec.obrotec;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.ConfiguracaoServidorDAO;
import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;

public class Activity_Cartao_Mesa extends ActionBarActivity 
{

    EditText edtMesa;
    Button btnCartConf;
    TextView txtLabel;
    /**
     * 0 when the intent has no TIPO extra, which abrirTela treats as the table flow; any other
     * value is the card flow.
     */
    private int tipo;
    /**
     * Snapshot of DESCMESA taken once in onCreate, never null thanks to the "" default; confirma
     * compares against this copy, not the current preference.
     */
    private String descMesa;

    private boolean booMudar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartao__mesa);
        
        edtMesa   = (EditText)findViewById(R.id.edtMesa);
        btnCartConf   = (Button)findViewById(R.id.btnCartConf);
        txtLabel = (TextView)findViewById(R.id.txtLabel);

        // Recebe parametro de qual Mesa/Cartao veio
        Intent it = getIntent();
        tipo = it.getIntExtra("TIPO", 0);

        SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
        // The "" default keeps descMesa non-null, so the isEmpty checks here and in confirma
        // cannot throw.
        descMesa = sharedPreferences.getString("DESCMESA", "");

        //Se tiver descrição da mesa, preenche o campo
        if(!descMesa.isEmpty())
            edtMesa.setText(descMesa);

        // Shows the MESA preference, or nothing after the prefix when it is not set.
        txtLabel.setText("Nr Mesa p/ cartão " + sharedPreferences.getString("MESA", ""));

        //Confirma digitação
        btnCartConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirma();

            }
        });

    }

    /**
     * Four outcomes: blank text only shows a toast; no saved description saves and opens; a
     * different saved one asks first; an equal one opens without writing. Example: saved "12",
     * typed " 12 " trims to "12" and opens directly, while typed "15" shows the dialog.
     */
    public void confirma()
    {

        String texto = edtMesa.getText().toString().trim();

        if(!texto.isEmpty())
        {

            if(!descMesa.isEmpty())
            {

                // Case is ignored, so "a1" against a saved "A1" counts as unchanged and is not
                // rewritten.
                if(!texto.equalsIgnoreCase(descMesa))
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // show() returns at once, so confirma ends before the user answers; both
                    // buttons open the order screen, but only "Sim" replaces DESCMESA.
                    builder.setTitle("ControlFOOD")
                            .setMessage("Deseja alterar a mesa informada para o cartão?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Sim",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int whichButton) {

                                            SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();

                                            editor.remove("DESCMESA");
                                            // Re-reads the field when the button is pressed rather
                                            // than using texto from before the dialog.
                                            editor.putString("DESCMESA", edtMesa.getText().toString().trim());
                                            // commit writes synchronously, so the value is stored
                                            // before abrirTela starts the next screen.
                                            editor.commit();

                                            abrirTela();

                                        }
                                    })
                            .setNegativeButton("Não",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                        abrirTela();
                                        }
                                    }).show();

                }
                else
                    abrirTela();

            }
            else
            {

                SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.remove("DESCMESA");
                editor.putString("DESCMESA", edtMesa.getText().toString().trim());
                editor.commit();

                abrirTela();

            }

        }
        else
            trace("Campo numero da mesa obrigatorio!");

    }

    private void abrirTela()
    {

        if (tipo == 0) //Mesa
            startActivity(new Intent(this,Activity_Pedido.class));
        else //Cartao
            startActivity(new Intent(this,Activity_Pedido.class).putExtra("TIPO", 1));

        // Removing this screen means the back key on the order screen does not land here again.
        finish();

    }

    /**
     * Clears the selection keys and PedidosDAO so the next table or card starts with no
     * description and no items; a configured tipo of exactly "M" goes to the tables list, anything
     * else to the card list.
     */
    public void voltar()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        ConfiguracaoServidorDAO.open(this);
        ConfiguracaoServidorVO cfg = ConfiguracaoServidorDAO.consultar(1L);
        ConfiguracaoServidorDAO.close();

        editor.remove("IDMESA");
        editor.remove("MESA");
        editor.remove("DESCMESA");
        editor.commit();

        PedidosDAO.limpa();

        // Verifica qual o tipo configurado na inicial ("M" = MESA / demais = CARTAO)
        if(cfg.getTipo().toString().equals("M"))
            startActivity(new Intent(this, Activity_Mesas.class));
        else
            startActivity(new Intent(this, Activity_Cartao.class));

        finish();

    }

    @Override
    public void onBackPressed()
    {

        // The back key does the same as the Sair menu item, including discarding the order in
        // memory.
        voltar();

    }

    private void trace(String msg)
    {

        Toast.makeText(
                this,
                msg,
                Toast.LENGTH_LONG).show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity__cartao__mesa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Sair volta para a tela inicial
        if (id == R.id.action_sair) {
            voltar();
            return true;
        }

        // Items other than Sair fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
