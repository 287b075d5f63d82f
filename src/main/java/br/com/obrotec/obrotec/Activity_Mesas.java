/*
 * Loads the tables for the TIPO passed in the launching intent from MesasDAO on a worker thread
 * and builds a grid adapter from them. A Handler then brings the result back to the main thread to
 * dismiss the progress dialog, show any MesasDAO.erro text and attach the adapter. The refresh
 * menu item runs the same query again.
 */
package br.com.obrotec.obrotec;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.MesasDAO;
import br.com.obrotec.obrotec.Vo.MesasVO;
import br.com.obrotec.obrotec.adapters.MesasGridViewAdapter;

import java.util.ArrayList;

public class Activity_Mesas extends ActionBarActivity {
	private int tipo;
	private ProgressDialog dialog;

	ArrayList<MesasVO> lista;
	GridView grdMesas;
	MesasGridViewAdapter mAdapter;
	private Handler handler = new Handler();		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mesas); 
		Intent it = getIntent();
		// Defaults to 0 when the intent has no TIPO. The same value filters MesasDAO.lista and is
		// given to the adapter through setIdTela.
		tipo = it.getIntExtra("TIPO", 0);
		grdMesas = (GridView) findViewById(R.id.grdMesas);
		consulta();
	}

	protected void consulta()
	{
	    dialog = ProgressDialog.show(this, "Aguarde...", "Consultando Mesas...");

	    Thread tr = new Thread() {
			@Override
			public void run() {
				
				// Each query first clears the DAO state and gives it this activity as context
				// before listing.
				MesasDAO.limpa(); 
				MesasDAO.PegarConext(Activity_Mesas.this);
		        lista = MesasDAO.lista(tipo);
		        // A null list leaves mAdapter as it was, so after a failed refresh the grid keeps
		        // the adapter from the previous query.
		        if (lista != null) {
			    	 mAdapter = new MesasGridViewAdapter(Activity_Mesas.this, R.layout.lista_mesas , lista);
		             mAdapter.setIdTela(tipo);
				} 

		    	  // A non-empty error text set by the DAO is shown as a toast.
		    	  if (MesasDAO.erro != "") {
		        		FinalizaDialogo(true, MesasDAO.erro);
		        	}
		        	else { FinalizaDialogo(false,"");  }
	          }
	    };
	    tr.start();	    
	}
	
    // Encerra o diálogo na thread principal, indicando que a tarefa foi finalizada
    private void FinalizaDialogo(boolean Erro, final String msg) {
        handler.post(new Runnable() {
			public void run() {
				 if (Erro) {trace( msg);} 
				 dialog.dismiss();
				 // The adapter is attached here, on the main thread, because Android views may
				 // only be changed on that thread.
				 if (mAdapter != null) {grdMesas.setAdapter(mAdapter);}
			}  
          });
    }
    
	@Override
	public void onBackPressed() {
		finish();
	}
	 
	private void trace(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity__mesas, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_sair) { finish();return true;}
		// Refresh starts a new background query with its own progress dialog.
		if (id == R.id.action_atualiza_lista) { consulta();return true;}
		return super.onOptionsItemSelected(item);
	}
}
