/*
 * Loads the products of group 1 on a worker thread into a ProdutosAdapter. On the UI thread it
 * then dismisses the progress dialog and attaches the adapter to the list. A tap copies the chosen
 * product's id, description, price, flavour count and add-on count into the "OBROTEC" preferences
 * and calls lancaProduto on the host, which must be an Activity_Tab_Grupos. voltaMesa clears the
 * table keys and the pending order, then opens the table or card screen according to the stored
 * server type. enviar records the order on a worker thread, and errors are shown as a toast.
 */
package br.com.obrotec.obrotec;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.ConfiguracaoServidorDAO;
import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Dao.ProdutosDAO;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;
import br.com.obrotec.obrotec.Vo.ProdutosVO;
import br.com.obrotec.obrotec.adapters.ProdutosAdapter;

import java.util.List;

/**
 * Fragment listing the products of group 1. Tapping one stores it in the "OBROTEC"
 * preferences and hands off to the hosting activity.
 */
public class Activity_Produtos_Mais extends Fragment{
	
	ListView list;
	  /**
	   * Built with the no-argument constructor, so it posts to the looper of the thread that
	   * creates the fragment; both FinalizaDialogo methods rely on this to reach the views from
	   * the worker threads.
	   */
	  private Handler handler = new Handler(); 
	  List<ProdutosVO> lista;
	  private ProdutosAdapter mAdapter;
	  /**
	   * Shared by consulta and enviar; each call replaces it, and the posted callback dismisses
	   * whichever dialog is stored when it runs.
	   */
	  private ProgressDialog dialog;
	  static final int RETORNO = 0;
	  
	 
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_produtos, null);
		list=(ListView)view.findViewById(R.id.lstProdutos);
		// The load starts here, but the adapter is only attached later from the handler, so the
		// list shows nothing until the worker thread finishes.
		consulta();	
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int possition, long id) {
            		// Reads the item through the attached adapter, so the position matches the
            		// order in which consulta added the products.
            		ProdutosVO val = (ProdutosVO) parent.getAdapter().getItem(possition);
            		SharedPreferences prefs = getActivity().getSharedPreferences("OBROTEC",Context.MODE_PRIVATE);
            		SharedPreferences.Editor editor = prefs.edit();
            		// The editor applies removals before puts on commit, so these keys still end
            		// up holding the new values; "ADD" is simply overwritten.
            		editor.remove("IDPRODUTO");
            		editor.remove("PRODUTO");
            		editor.remove("PRECO");
            		editor.remove("SABORES");
            		editor.putInt("IDPRODUTO", (int)val.getId());
            		editor.putString("PRODUTO", val.getDescricao());
            		// The price goes through its string form, e.g. a price printing as "12.5" is
            		// stored as 12.5f; text that does not parse throws NumberFormatException here.
            		editor.putFloat("PRECO", Float.parseFloat(val.getPreco().toString()));
            		editor.putInt("SABORES",(int)val.getSabores());
            		editor.putInt("ADD",(int)val.getAdicionais());
            		// commit writes synchronously, so the values are stored before the host
            		// activity is called.
            		editor.commit();
            		
            		((Activity_Tab_Grupos) getActivity()).lancaProduto();
					
			}
        });
		
		
		return view;
		
	 }
	
	
	/**
	 * Reads configuration row 1 and closes the DAO before editing preferences, then clears the
	 * table keys and the pending order; type "M" opens Activity_Mesas, and any other type opens
	 * Activity_Cartao.
	 */
	public void voltaMesa(){
  	  
  	  
  	  SharedPreferences prefs = getActivity().getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
  	  SharedPreferences.Editor editor = prefs.edit();
  	  ConfiguracaoServidorDAO.open(getActivity());
  	  ConfiguracaoServidorVO conf = ConfiguracaoServidorDAO.consultar(1L);
  	ConfiguracaoServidorDAO.close();
  			  	
  	  editor.remove("IDMESA");
  	  editor.remove("MESA");
  	  editor.remove("GRAVAR");
  	  editor.commit();
  	  PedidosDAO.limpa();
  	  
  	if(conf.getTipo().toString().equals("M")){
    	  startActivity(new Intent(getActivity(), Activity_Mesas.class));
    	  }else{
    	  startActivity(new Intent(getActivity(), Activity_Cartao.class));
      }

		
	}
	
	
	
	
	  
	  /**
	   * Clears the DAO state, gives it the activity context and asks for group 1. Each result is
	   * copied into a new adapter; a null list leaves it empty.
	   */
	  protected void consulta(){

		  dialog = ProgressDialog.show(getActivity(), "Aguarde...", "Consultando Produtos...");

		  new Thread(){

		          public void run(){

		        	  mAdapter = new ProdutosAdapter(getActivity());
		        	  ProdutosDAO.limpa();
		        	  ProdutosDAO.PegarConext(getActivity());
		        	  lista = ProdutosDAO.lista(1);
		        	 
		        	  mAdapter.removeItens();
		        	  
		        	  if (lista != null) {

		        	   for (int i = 0; i < lista.size(); i++) {

		        	    mAdapter.addItem(lista.get(i));

		        	   }}

		        	  // In both branches the adapter is attached; the flag only decides whether
		        	  // the DAO's error text is shown first.
		        	  if(ProdutosDAO.erro!=""){
		        		  FinalizaDialogo(true,ProdutosDAO.erro);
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
	  /**
	   * Same flow as FinalizaDialogo but leaves the list's adapter untouched, since sending an
	   * order does not reload products.
	   */
	  private void FinalizaDialogoPedido(final boolean Erro,final String msg){
		  handler.post(new Runnable() {
		      public void run() {
		    	  if(Erro){ 
		    		  trace(msg);
		    	  }
		        dialog.dismiss(); 
		        
		        
		      }
		    });
		 }
	  
	  private void trace (String msg) {
		  Toast t = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		  t.show();
		 }
	  
	  public void enviar(){
		  dialog = ProgressDialog.show(getActivity(), "Aguarde...", "Enviando itens...");

		  new Thread(){

		          public void run(){

		        	  // The flag is reset before GravarPedido so a value left by an earlier send
		        	  // is not read as this one's outcome.
		        	  PedidosDAO.gravado = false;
		        	  PedidosDAO.GravarPedido();
			        	  if(PedidosDAO.erro!=""){
			        		  FinalizaDialogoPedido(true,PedidosDAO.erro);
			        	  }else{
			        		  FinalizaDialogoPedido(false,"");
			        	  }
			        	  
		          }

		   }.start();

	  }
	  
	  
	
	  
	}
