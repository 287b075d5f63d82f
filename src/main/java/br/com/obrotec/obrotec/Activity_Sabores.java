/*
 * Shows the flavours for the product id stored under "IDPRODUTO", loaded on a worker thread and
 * attached on the UI thread. The window is made non-modal and watches outside touches, and
 * onTouchEvent consumes those outside touches. Confirming joins the text of every selected flavour
 * with commas, saves it under "SAB" in the "OBROTEC" preferences, sets RESULT_OK and finishes. The
 * back key, the Voltar button and the voltar menu item finish without calling setResult, which
 * leaves the default cancelled result.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.SaboresDAO;
import br.com.obrotec.obrotec.Vo.SaboresVO;
import br.com.obrotec.obrotec.adapters.SaboresAdapter;

import java.util.List;

public class Activity_Sabores extends Activity {
	
	ListView list;
	  private Handler handler = new Handler(); 
	  List<SaboresVO> lista;
	  private SaboresAdapter mAdapter;
	  private ProgressDialog dialog;
	  Button btnVoltar,btnConfirma;
	  TextView txtObs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// setFlags with the flag as its own mask sets just that bit. Not-touch-modal lets outside
		// touches reach windows behind, and watch-outside-touch makes Android report them here as
		// ACTION_OUTSIDE.
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.activity_sabores);
		
		
		list = (ListView) findViewById(R.id.lstSabores);
		btnVoltar = (Button) findViewById(R.id.btnVoltar);
		btnConfirma = (Button) findViewById(R.id.btnConfirma);
		txtObs = (TextView) findViewById(R.id.txtObs);
		
		
		  // Row taps do nothing here; verificaSel decides the selection by reading each item's
		  // isSel flag.
		  list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	                public void onItemClick(AdapterView<?> parent, View view,
	                        int possition, long id) {
					}
	        });
		
		btnVoltar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
				
			}
		});
		
		btnConfirma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				confirma();
				
			}
		});
		 
		consulta();
		
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		  // Consome os toques fora da janela para que nao a fechem.
		  if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
		   return true;
		  }
		  // Returning false leaves any other touch unconsumed.
		  return false;
		 }
	
	/**
	 * Returns "Mesa/Cartão: " followed by the stored MESA value, or by nothing when that key is
	 * absent.
	 */
	private String mesa(){
		
		
		SharedPreferences prefs = getSharedPreferences("OBROTEC", MODE_PRIVATE);
		String mesa = "Mesa/Cartão: "+prefs.getString("MESA", "");
		return mesa;
		
		
	}
	
	  
	  protected void consulta(){

		  dialog = ProgressDialog.show(this, "Aguarde...", "Consultando Grupo...");

		  new Thread(){

		          public void run(){

		        	  // The adapter and DAO get the activity as context; the list is built off the
		        	  // UI thread and attached only in FinalizaDialogo.
		        	  mAdapter = new SaboresAdapter(Activity_Sabores.this);
		        	  SaboresDAO.limpa();
		        	  SaboresDAO.PegarConext(Activity_Sabores.this);
		        	  SharedPreferences prefs = getSharedPreferences("OBROTEC", MODE_PRIVATE);
		        	  // Falls back to product id 0 when no product has been stored yet.
		        	  int pro = prefs.getInt("IDPRODUTO", 0);
		        	  lista = SaboresDAO.lista(pro);
		        	  
		        	  mAdapter.removeItens();
		        	  
		        	  if (lista != null) {

		        	   for (int i = 0; i < lista.size(); i++) {

		        	    mAdapter.addItem(lista.get(i));

		        	   }}

		        	  // The adapter is attached on both paths; the flag only adds a toast with the
		        	  // DAO's error text.
		        	  if(SaboresDAO.erro!=""){
		        		  FinalizaDialogo(true,SaboresDAO.erro);
		        	  }else{
		        		  FinalizaDialogo(false,"");
		        	  }
		          }

		   }.start();}
	  
	  private void FinalizaDialogo(final boolean Erro,final String msg){
		  handler.post(new Runnable() {
		      public void run() {
		    	  if(Erro){ 
		    		  trace(msg);
		    	  }
		        dialog.dismiss(); 
		        
		        
		        list.setAdapter(mAdapter);
		      }
		    });
		 }
	  
	  private void trace (String msg) {
		  Toast t = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		  t.show();
		 }
	public void onBackPressed(){
		   finish();
		 }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_sabores, menu);
		return true;
	}
	
	/**
	 * Scans every adapter item in order. With flavours "A", "B", "C" and only A and C selected,
	 * the result is "A,C"; with none selected it is the empty string.
	 */
	public String verificaSel(){
		String Obs="";
		for(int i=0;i<mAdapter.getCount();i++){
		   SaboresVO ac = (SaboresVO) mAdapter.getItem(i);

		   if( ac.isSel()){
			   if(Obs.equals("")){
			   Obs =   ac.getSabores().toString() ;  
			   }else{
			   Obs = Obs +","+ ac.getSabores().toString() ;	   
			   }
		   }
		}
		
		return Obs; 
	}
	
	/**
	 * An empty selection is still saved, so "SAB" then holds the empty string rather than an older
	 * choice.
	 */
	public void confirma(){
		String obs;
		obs  = verificaSel();
		SharedPreferences prefs = getSharedPreferences("OBROTEC", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("SAB");
		editor.putString("SAB", obs);
		editor.commit();
		// The result is set before finish so the caller receives RESULT_OK.
		setResult(RESULT_OK, null);
		finish();
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_voltar) {
			finish();
			return true;
		}
		
		if (id == R.id.action_confirma) {
			confirma();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
