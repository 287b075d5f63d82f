/*
 * Shows the items of the current order held by PedidosDAO in a list, and lets the user delete an
 * item, change the number of occupants and confirm sending the order. The occupant count lives in
 * PedidosDAO and is shown in txtOcupantesQtdeOpc, and ocupantes reads that text back, so the view
 * must always hold an integer. Sending only sets RESULT_OK and closes the screen, leaving the
 * caller to act on the result. The table or card label comes from the "OBROTEC" shared
 * preferences.
 */
package br.com.obrotec.obrotec;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Vo.PedidoVO;
import br.com.obrotec.obrotec.adapters.PedidoItensAdapter;

import java.util.List;

public class Activity_Itens_Pedidos extends ActionBarActivity {
    ListView list;
    private PedidoItensAdapter mAdapter;
	TextView txtOcupantesQtdeOpc;
	List<PedidoVO> lista;
	ImageView imgMais;
	ImageView imgMenos;
	Button btnVoltar;
	Button btnEnviar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itens_pedidos);
	    // Pega a ListView
	    list = (ListView) findViewById(R.id.lstItensPedido);
	    imgMais	= (ImageView) findViewById(R.id.imgMais);
	    imgMenos = (ImageView) findViewById(R.id.imgMenos);

	    btnVoltar = (Button) findViewById(R.id.btnVoltar);
	    btnEnviar = (Button) findViewById(R.id.btnEnviar);
		
	    txtOcupantesQtdeOpc = (TextView) findViewById(R.id.txtOcupantesQtdeOpc);
		// Both images call ocupantes, which looks only at the sign of its argument, so -1 and 1
		// just pick the direction.
		imgMenos.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {ocupantes(-1);}});
		imgMais.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {ocupantes(1);}});

		btnEnviar.setOnClickListener(new android.view.View.OnClickListener() { 
			public void onClick(View v) {
		        // Confirming returns RESULT_OK to the caller and closes the screen; "NÃO" has no
		        // listener, so it only dismisses the dialog.
		        new AlertDialog.Builder(Activity_Itens_Pedidos.this)
		        .setTitle("Comfirmação de Envio")
		        .setMessage("Realmente deseja enviar o pedido?")
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setPositiveButton("SIM", new android.content.DialogInterface.OnClickListener(){
		            public void onClick(DialogInterface dialog, int whichButton){
		               //finalizar a activity.
		        		setResult(RESULT_OK);
		        		finish();                
		            }})
		         .setNegativeButton("NÃO", null).show();
			
			} });		
		
		
		// Finishing without setResult gives the caller the default canceled result, unlike the
		// confirmed send.
		btnVoltar.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {finish(); } });		
		//////////////////////////// LISTA ITENS DO PEDIDO
        mAdapter = new PedidoItensAdapter(this);
        lista = PedidosDAO.listaItens();
        mAdapter.removeItens();
        // A null list from the DAO leaves the adapter with no items added.
        if (lista != null) {
	        for (int i = 0; i < lista.size(); i++) {
	        	mAdapter.addItem(lista.get(i));
	        	
	        }
        }
        // Specify the adapter
        list.setAdapter(mAdapter);		
        
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		   	    // pos is final so the dialog's listener can still use it after onItemClick
		   	    // returns.
		   	    public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                	  AlertDialog.Builder adb=new AlertDialog.Builder(Activity_Itens_Pedidos.this);
                	    adb.setTitle("Comfirmação de Exclusão");
                	    adb.setMessage("Realmente deseja excluir o item do pedido?");
                	    adb.setIcon(android.R.drawable.ic_dialog_alert);
                	    adb.setPositiveButton("SIM", new android.content.DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
                	    	   // The same position is removed from the DAO list and from the
                	    	   // adapter. Both use the same order because the adapter was filled
                	    	   // from that list in order, so the two stay aligned.
                	    	   PedidosDAO.listaItens().remove(pos);
   		                       mAdapter.remove(pos);
                	    	}});
                	    adb.setNegativeButton("NÃO", null);
                	    adb.show();

		          }
		});
        
        TextView txtItPedMesas = (TextView) findViewById(R.id.txtItPedMesas);
        txtItPedMesas.setText(mesa());
        
        // This text is the starting value that ocupantes parses on each plus or minus tap.
        txtOcupantesQtdeOpc.setText(String.valueOf(PedidosDAO.getOcupantes()));
	}
	@Override
	public void onBackPressed() {
		// Back behaves like Voltar: the screen closes with no result set.
		finish();
	}

	/**
	 * Reads the current count from the text view, then changes it and writes it to PedidosDAO and
	 * back to the view. A decrease stops at 1, so "1" with -1 stays 1 and "3" with +1 becomes 4;
	 * zero leaves the count unchanged but still stores it.
	 */
	public void ocupantes(int num) {
			int qtde = Integer.parseInt(txtOcupantesQtdeOpc.getText().toString());
			if (num < 0) { if (qtde > 1) {qtde = qtde-1;}}
			else if (num > 0) {qtde = qtde+1;};
		    PedidosDAO.setOcupantes(qtde);
			txtOcupantesQtdeOpc.setText(String.valueOf(qtde));
	}

	/**
	 * Builds the header from the MESA and DESCMESA preferences, both defaulting to "". For
	 * example, MESA "12" with an empty DESCMESA gives "Mesa/Cartão: 12", and DESCMESA "Varanda"
	 * gives "Cartão/M.: 12/Varanda".
	 */
	private String mesa() {
		  String rs = "";
		  SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", MODE_PRIVATE );
	      String DESCMESA = sharedPreferences.getString("DESCMESA", "");
	      if (DESCMESA.isEmpty()) {rs = "Mesa/Cartão: " + sharedPreferences.getString("MESA",""); }
	      else { rs = "Cartão/M.: " +  sharedPreferences.getString("MESA","") + "/" + DESCMESA; }
	  	return rs;
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity__itens__pedidos, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The Voltar menu item closes the screen the same way the button does, with no result set.
		if (id == R.id.action_voltar) { finish();return true; }
		if (id == R.id.action_enviar) { 
			// The menu send does nothing when the item list was null at load time; the Enviar
			// button shows its dialog without this check.
			if (lista == null) { return true; }
			new AlertDialog.Builder(Activity_Itens_Pedidos.this)
	        .setTitle("Comfirmação de Envio")
	        .setMessage("Realmente deseja enviar o pedido?")
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setPositiveButton("SIM", new android.content.DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int whichButton){
	               //finalizar a activity.
	        		setResult(RESULT_OK);
	        		finish();
	            }})
	         .setNegativeButton("NÃO", null).show(); 
			return true; } 

		return super.onOptionsItemSelected(item);
	}
}
