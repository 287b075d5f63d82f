/*
 * Shows the orders of the selected table or card and routes the user on from there. onCreate binds
 * the views and calls consulta, which loads orders from the static PedidosDAO on a worker thread
 * and fills a fresh adapter. FinalizaDialogo then posts back through the handler to attach the
 * adapter, fill the totals and occupant count, and jump to the product groups when the order is
 * empty. Leaving by the back key, the Voltar button or the exit menu item goes through voltar.
 * voltar clears the table keys from the "OBROTEC" preferences and the DAO, then opens the tables
 * or cards screen according to the server configuration.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.ConfiguracaoServidorDAO;
import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;
import br.com.obrotec.obrotec.Vo.PedidoVO;
import br.com.obrotec.obrotec.adapters.PedidoAdapter;

import java.util.List;

public class Activity_Pedido extends ActionBarActivity {

	/**
	 * Read from the "TIPO" intent extra, default 0; a value of 1 hides the new-order menu item and
	 * retitles the list as consumed products.
	 */
	private int tipo;
	ListView list;
	List<PedidoVO> lista;
	private PedidoAdapter mAdapter;
	TextView txtVlrTotalPed,txtVlrTotalPrd,txtVlrTotalSer,txtQtdePed,txtItPedMesas,txtOcupantesQtdeOpc,txtLstPedido;
	Button btnVoltar,btnNovoPedido;

	/**
	 * Created on the UI thread with the activity, so runnables posted from the worker threads run
	 * where views may be touched.
	 */
	private Handler handler = new Handler();
	/**
	 * Shared by consulta and gravar; each call replaces it, and the finishing runnable dismisses
	 * whichever dialog is current.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__pedido);

		list = (ListView)findViewById(R.id.lstPedido);

		Intent it = getIntent();
		tipo = it.getIntExtra("TIPO", 0);

		txtVlrTotalPed = (TextView)findViewById(R.id.txtVlrTotalPed);
		txtVlrTotalPrd = (TextView)findViewById(R.id.txtVlrTotalPrd);
		txtVlrTotalSer = (TextView)findViewById(R.id.txtVlrTotalSer);
		txtQtdePed = (TextView)findViewById(R.id.txtQtdePed);
		txtItPedMesas = (TextView)findViewById(R.id.txtItPedMesas);
		txtOcupantesQtdeOpc = (TextView)findViewById(R.id.txtOcupantesQtdeOpc);
		txtLstPedido = (TextView)findViewById(R.id.txtLstPedido);
		btnVoltar = (Button)findViewById(R.id.btnVoltar);
		btnNovoPedido = (Button)findViewById(R.id.btnNovoPedido);

		// The query result arrives later on the UI thread, so the list may still be empty while
		// the listeners below are attached.
		consulta();

		btnVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voltar();
			}
		});

		btnNovoPedido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				novo();
			}
		});	

		// Same view id as txtItPedMesas, so this sets the table label on that field.
		TextView txtPedMesas = (TextView)findViewById(R.id.txtItPedMesas);
		txtPedMesas.setText(mesa());

	}

	/**
	 * When DESCMESA is empty only the number is shown; with MESA "12" and DESCMESA "Varanda" the
	 * label is "Cartão/M.: 12/Varanda".
	 */
	private String mesa(){
		SharedPreferences sp = getSharedPreferences("OBROTEC", MODE_PRIVATE);  
		String rs;
		
		if (sp.getString("DESCMESA", "").isEmpty()) {
			rs = "Mesa/Cartão: " + sp.getString("MESA", "");
		}else {
			rs  = "Cartão/M.: " + sp.getString("MESA", "") + "/" + sp.getString("DESCMESA", "");
		}
		return rs ;
	}	

	/**
	 * Routed through voltar so the table keys are cleared and the right selection screen opens,
	 * instead of just closing.
	 */
	@Override
	public void onBackPressed() {
		voltar();
	}

	/**
	 * Does nothing when lista is null, which leaves the labels unchanged. Total is the product sum
	 * plus the service value; for example, orders of 10.00 and 5.50 with service 1.55 show Prod
	 * 15.50 and Total 17.05.
	 */
	protected void calculaTotal(){
		if (lista != null) {
			double vlrTotal = 0 , vlrServico = 0;
			for (int i = 0 ;i < lista.size() ; i ++) {
				vlrTotal = vlrTotal + lista.get(i).getTotal();
				vlrServico = lista.get(i).getVlrServico();	

			}
			txtQtdePed.setText("Qtde: " +  String.valueOf(lista.size()));

			txtVlrTotalPrd.setText("Prod: " + String.format("%.2f", vlrTotal));
			txtVlrTotalSer.setText("Serv: " + String.format("%.2f", vlrServico));

			txtVlrTotalPed.setText("Total: " + String.format("%.2f", vlrTotal + vlrServico));

		}
	}
	
	protected void consulta() {
		dialog = ProgressDialog.show(this, "Aguarde...", "Consultando Pedido...");
		new Thread() {
			public void run() {

				// The adapter is built and filled off the UI thread but only attached to the
				// ListView inside FinalizaDialogo.
				mAdapter = new PedidoAdapter(Activity_Pedido.this);

				// Resets the DAO's static state from any earlier query before it is given this
				// context and queried again.
				PedidosDAO.limpa();
				PedidosDAO.PegarConext(Activity_Pedido.this);
				lista = PedidosDAO.lista();

				mAdapter.removeItens();

				if (lista != null) {
					for (int i = 0 ; i < lista.size() ; i++) {
						mAdapter.addItem(lista.get(i));
					}
				}

				if (PedidosDAO.erro != "") {
					FinalizaDialogo(true,PedidosDAO.erro);
				}else{
					FinalizaDialogo(false,"");
				}

			}
		}.start();
	}	
	
	/**
	 * Sends nothing itself; it only reports whatever error PedidosDAO holds, and
	 * FinalizaDialogoGravar then reloads the list.
	 */
	protected void gravar() {
		dialog = ProgressDialog.show(this, "Aguarde...", "Enviando item...");
		new Thread() {
			public void run() {

				if (PedidosDAO.erro != "") {
					FinalizaDialogoGravar(true,PedidosDAO.erro);
				}else{
					FinalizaDialogoGravar(false,PedidosDAO.erro);
				}

			}
		}.start();
	}	
	
	private void FinalizaDialogoGravar(boolean erro,String mensagem){
		final boolean Erro = erro;
		final String msg = mensagem;
		handler.post(new Runnable() {
			public void run() {
				if (Erro) {
					trace(msg);	
				}
				dialog.dismiss();
				// Reloading opens a new progress dialog, so the old one is dismissed first.
				consulta();
			}
		});
	}	

	private void FinalizaDialogo(boolean erro,String mensagem){
		final boolean Erro = erro;
		final String msg = mensagem;
		handler.post(new Runnable() {
			public void run() {
				if (Erro) {
					trace(msg);	
				}
				dialog.dismiss();

				list.setAdapter(mAdapter);

				calculaTotal();

				// The occupant count comes from the DAO's static state filled by the last query.
				txtOcupantesQtdeOpc.setText(String.valueOf(PedidosDAO.getOcupantesServidor()));

				// An empty order skips this screen and goes straight to the product groups,
				// closing this one. A failed query stays here with its message.
				if (lista != null && lista.size() == 0) {					
					Intent i = new Intent().setClass(Activity_Pedido.this, Activity_Tab_Grupos.class);
					startActivity(i);
					finish();
				}

			}
		});
	}

	private void trace(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();	
	}	



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity__pedido, menu);


		if (tipo == 1) {
			MenuItem mi = menu.findItem(R.id.action_novo);
			mi.setVisible(false);

			txtLstPedido.setText("Produtos Consumidos");

		}

		return true;
	}

	/**
	 * Server configuration row 1 decides the next screen: type "M" opens tables, and any other
	 * type opens cards.
	 */
	public void voltar(){
		SharedPreferences sp = getSharedPreferences("OBROTEC", MODE_PRIVATE);   
		SharedPreferences.Editor editor = sp.edit(); 

		ConfiguracaoServidorDAO.open(this);
		ConfiguracaoServidorVO confServidor = ConfiguracaoServidorDAO.consultar(1L);
		ConfiguracaoServidorDAO.close();

		// IDMESA and MESA are removed so the next screen starts with no table selected; commit
		// writes synchronously before the screen changes.
		editor.remove("IDMESA");
		editor.remove("MESA");
		editor.commit();

		PedidosDAO.limpa();

		if (confServidor.getTipo().toString().equals("M")){
			startActivity(new Intent(this, Activity_Mesas.class));
		}else {
			startActivity(new Intent(this, Activity_Cartao.class));
		}

		finish();	
	}

	public void novo(){

		// An order with no items yet starts with one occupant before the product groups screen
		// opens.
		if (PedidosDAO.listaItens() == null || PedidosDAO.listaItens().size() == 0) {
			PedidosDAO.setOcupantes(1L);
		}

		Intent i = new Intent().setClass(Activity_Pedido.this, Activity_Tab_Grupos.class);
		startActivity(i);
		finish();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_sair) {
			voltar();
			return true;
		}else if (id == R.id.action_novo) {
			novo();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
