/*
 * Login screen that fills the user and password fields from the stored configuration, then checks
 * them on a worker thread by asking the server to echo a fixed string. On a match it saves the
 * credentials to the "OBROTEC" preferences, clears the stored table choice and the current order,
 * and opens the tables or card screen depending on the configured type. Results go back to the
 * main thread through a Handler, which dismisses the progress dialog.
 */
package br.com.obrotec.obrotec;

import android.app.ProgressDialog;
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

import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Util.Conexao;
import br.com.obrotec.obrotec.Util.Configuracoes;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.DSRESTConnection;

public class Activity_Login extends ActionBarActivity {
	EditText edtUsuario;
	EditText edtSenha;
	
	private ProgressDialog dialog;
	/**
	 * Created when the activity is built on the main thread, so the runnables posted from the
	 * worker thread run on the main thread.
	 */
	private Handler handler = new Handler();		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		edtUsuario  = (EditText) findViewById(R.id.edtUsuario);
		edtSenha  = (EditText) findViewById(R.id.edtSenha);
		Button btnEnt = (Button) findViewById(R.id.btnEnt);
		Button btnSair = (Button) findViewById(R.id.btnSair);
		// Also called from onResume, so the fields are refilled after returning from the settings
		// screen.
		dadosLogin();
		btnSair.setOnClickListener(new android.view.View.OnClickListener() {public void onClick(View v) { finish(); } });
		btnEnt.setOnClickListener(new android.view.View.OnClickListener() {public void onClick(View v) { 
			login();
		} });

	}

	private void dadosLogin() {
		
		Configuracoes.loadConf(this);
		ConfiguracaoServidorVO confVO = Configuracoes.getConfig();
		edtUsuario.setText(confVO.getUser());
		edtSenha.setText(confVO.getPass());
	}
	
    private void trace(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
		toast.show();
    }	
	private void login() {
	    // Kept in a field so FinalizaDialogo can dismiss it once the worker thread ends.
	    dialog = ProgressDialog.show(this, "Aguarde...", "Verificando Login...");	    
	    Thread tr = new Thread() {

			@Override
			public void run() {
				
				DSRESTConnection con = Conexao.getConnection(Activity_Login.this, edtUsuario.getText().toString(), edtSenha.getText().toString());
				DSProxy.TServMet met = new DSProxy.TServMet(con);
				String sret = "";
				try {
					// The server must return "ABC", compared ignoring case; any other reply is
					// reported as a wrong user or password.
					sret = met.EchoString("ABC") ;
					if (sret.equalsIgnoreCase("ABC")) {
				      //save the values in the EditText view to preferences 
				      SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", MODE_PRIVATE );
				      SharedPreferences.Editor editor = sharedPreferences.edit();
				      // None of these edits is saved until commit at 238, which also writes the
				      // removal of IDMESA and MESA.
				      editor.remove("USER");editor.remove("PASS");
				      editor.putString("USER", edtUsuario.getText().toString());
				      editor.putString("PASS", edtSenha.getText().toString());

				      Configuracoes.loadConf(Activity_Login.this);
				      ConfiguracaoServidorVO confVO = Configuracoes.getConfig();

				      editor.remove("IDMESA");editor.remove("MESA");
				      editor.commit();
				      // The current order is cleared on every successful login.
				      PedidosDAO.limpa();
				      
				      // Type "M" opens the table grid, and any other type opens the card screen.
				      if (confVO.getTipo().toString().equals("M")) {
				    	  startActivity(new Intent(Activity_Login.this, Activity_Mesas.class));
					      }
				      else {
				    	  startActivity(new Intent(Activity_Login.this, Activity_Cartao.class));
				      }
				      FinalizaDialogo(false,"");
					} else { FinalizaDialogo(true,"Usuario ou senha incorretos"); }
				} catch (DBXException e) {
					// Connection or server errors from the echo call are shown to the user as a
					// toast with the exception message.
					FinalizaDialogo(true, e.getMessage().toString());
				}
				
	          }
		};
		tr.start();
	}
	
    // Encerra o diálogo na thread principal, indicando que a tarefa foi finalizada
    private void FinalizaDialogo(boolean Erro, final String msg) {
        handler.post(new Runnable() {
			public void run() {
				// An error shows the message and keeps the typed values; success clears both
				// fields. Either way the progress dialog is dismissed.
				if (Erro) {trace( msg);} else {edtSenha.setText("");edtUsuario.setText("");} 
				dialog.dismiss();
			}  
          });
    }
    @Override
    public void onResume() {
    	super.onResume();
    	dadosLogin();
    	edtUsuario.requestFocus();
    }	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity__login, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {
	            case R.id.action_sair:
	                finish();
	                return true;                
	            case R.id.action_configurar:
	                abreConfiguracoes();
	                // After starting the settings screen, the item is still passed to the
	                // superclass instead of returning true.
	                return super.onOptionsItemSelected(item);
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
	    public void abreConfiguracoes(){
			startActivity(new Intent(Activity_Login.this, Activity_Servidor.class));
	     }          

}
