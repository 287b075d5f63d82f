/*
 * Edits the server configuration. It loads the config through Configuracoes and fills six text
 * fields and two checkboxes. On the OK button or the save menu item it writes the edited values
 * back through ConfiguracaoServidorDAO and closes. Tipo is stored as "M" when the tables box is
 * checked and "C" otherwise; PedeCliente is "S" or "N" from the second box.
 */
package br.com.obrotec.obrotec;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.obrotec.obrotec.Dao.ConfiguracaoServidorDAO;
import br.com.obrotec.obrotec.Util.Configuracoes;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;

public class Activity_Servidor extends ActionBarActivity  {

	ConfiguracaoServidorVO confVO;
	private CheckBox cbUsaMesas,cbServidor;
	private EditText txtHost, txtPorta,edtServUsu,edtServSenha,edtPraca,edtServico;
	private Button btnOk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__servidor);
		// loadConf runs before getConfig; confVO is the same object later changed and passed to
		// atualizar.
		Configuracoes.loadConf(Activity_Servidor.this);
		confVO = Configuracoes.getConfig();
		
		
		txtHost = (EditText) findViewById(R.id.edtServidor);
		txtPorta = (EditText) findViewById(R.id.edtPorta);
		edtServUsu= (EditText) findViewById(R.id.edtServUsu);
		edtServSenha= (EditText) findViewById(R.id.edtServSenha);
		edtPraca= (EditText) findViewById(R.id.edtPraca);
		edtServico= (EditText) findViewById(R.id.edtServico);
		cbUsaMesas = (CheckBox)findViewById(R.id.cbUsaMesas);
		cbServidor = (CheckBox)findViewById(R.id.cbServidor);
		txtHost.setText(confVO.getHost());
		// Port and service percentage are numbers, so they are shown through String.valueOf, e.g.
		// 10.0 appears as "10.0".
		txtPorta.setText(String.valueOf(confVO.getPorta()));
		edtServUsu.setText(confVO.getUser());
		edtServSenha.setText(confVO.getPass());
		edtPraca.setText(confVO.getPraca());
		edtServico.setText(String.valueOf(confVO.getPercServico()));
		
		// Any type other than "M" leaves the box unchecked, and saving then stores "C".
		if(confVO.getTipo().equals("M")){
			cbUsaMesas.setChecked(true);
			}else{
			cbUsaMesas.setChecked(false);
		}
		
		if(confVO.getPedeCliente().equals("S")){
			cbServidor.setChecked(true);
			}else{
			cbServidor.setChecked(false);
		}
		
		
		btnOk = (Button) findViewById(R.id.btnOk);

		   btnOk.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View view) {
			     salvar();
			 
			    }
			   });
		
		
	}
	
	
	/**
	 * An empty host or port stops the save, with no message and confVO untouched; that field is
	 * only made focusable. Port "8080" with service "10" saves 8080 and 10.0.
	 */
	public void salvar(){
		if(txtHost.getText().toString().equals("")){
		txtHost.setFocusable(true);	
		}else if(txtPorta.getText().toString().equals("")){
		txtPorta.setFocusable(true);
		}else{
			// The port must parse as an int and the service percentage as a double. Any other
			// text, including an empty service field, keeps the screen open with nothing changed.
			int porta;
			double servico;
			try {
				porta = Integer.parseInt(txtPorta.getText().toString());
				servico = Double.parseDouble(edtServico.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			// Fields are copied only after both numbers parse, so a failed parse leaves confVO
			// unchanged.
			confVO.setHost(txtHost.getText().toString());
			confVO.setPorta(porta);
			confVO.setUser(edtServUsu.getText().toString());
			confVO.setPass(edtServSenha.getText().toString());
			confVO.setPraca(edtPraca.getText().toString());
			confVO.setPercServico(servico);
			
			if(cbUsaMesas.isChecked()){
				confVO.setTipo("M");
				}else{
				confVO.setTipo("C");
			}
			
			if(cbServidor.isChecked()){
				confVO.setPedeCliente("S");
				}else{
				confVO.setPedeCliente("N");
			}
			
			// The DAO is opened, updated and closed before finishing, so the row is written before
			// the screen goes away.
			ConfiguracaoServidorDAO.open(this);
			ConfiguracaoServidorDAO.atualizar(confVO);
			ConfiguracaoServidorDAO.close();
			finish();
		}
		
		
	}
	
	
	
	
	
	
	
	/**
	 * Leaves without saving; edits not confirmed through salvar are lost.
	 */
	public void onBackPressed(){
		   finish();
		 }
	
	  

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity__servidor, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_sair) {
						
			finish();
			return true;
		}
		
		// Same path as the OK button, including staying open when validation fails.
		if (id == R.id.action_salvar) {
			salvar();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
