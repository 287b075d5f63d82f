/*
 * Fragment listing products of the kind held in the static tipoCons and feeding taps back to its
 * host. consulta loads the products from ProdutosDAO on a worker thread and posts to the handler,
 * which attaches the adapter on the UI thread. A tap writes the chosen product's fields into the
 * "OBROTEC" preferences and calls lancaProduto, so the host must be Activity_Tab_Grupos. enviar
 * sends the order through PedidosDAO.GravarPedido on a worker thread. voltaMesa clears the table
 * and opens the tables or cards screen.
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

public class Activity_Produtos extends Fragment {

	ListView list;
	List<ProdutosVO> lista;
	private ProdutosAdapter mAdapter;
	private Handler handler = new Handler();
	private ProgressDialog dialog;
	/**
	 * Static, so it is shared by every instance; it must be set before onCreateView runs, because
	 * consulta passes it to ProdutosDAO.lista.
	 */
	public static int tipoCons;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_produtos, null);

		list = (ListView)view.findViewById(R.id.lstProdutos);

		consulta();

		/* ======= Evento do ListView ======== */
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The product is taken from the adapter at the tapped position, so it matches what
				// the list shows.
				ProdutosVO produto = (ProdutosVO) parent.getAdapter().getItem(position);

				SharedPreferences sp = getActivity().getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);   
				SharedPreferences.Editor editor = sp.edit(); 

				editor.remove("IDPRODUTO");
				editor.remove("PRODUTO");
				editor.remove("PRECO");
				editor.remove("SABORES");
				// Ids and counts are narrowed to int and prices to float through their string
				// form; a price string that is not numeric makes parseFloat throw.
				editor.putInt("IDPRODUTO", (int) produto.getId());
				editor.putString("PRODUTO", produto.getDescricao());
				editor.putFloat("PRECO", Float.parseFloat(produto.getPreco().toString()));
				editor.putInt("SABORES",(int)produto.getSabores());
				editor.putInt("ADD",(int)produto.getAdicionais());
				editor.putString("MEIAPORCAO",produto.getMeiaPorcao());
				editor.putFloat("VLRMEIAPORCAO", Float.parseFloat(produto.getVlrMeiaPorcao().toString()));
				editor.putString("FRAC",produto.getFracionado());

				
				// commit writes synchronously, so lancaProduto in the host already sees the new
				// product.
				editor.commit(); 

				((Activity_Tab_Grupos)getActivity()).lancaProduto();

			}
		});

		return view;	
	}


	/**
	 * Also removes GRAVAR, unlike Activity_Pedido.voltar, and does not finish the host activity.
	 */
	public void voltaMesa(){
		SharedPreferences sp = getActivity().getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);   
		SharedPreferences.Editor editor = sp.edit(); 

		ConfiguracaoServidorDAO.open(getActivity());
		ConfiguracaoServidorVO confServidor = ConfiguracaoServidorDAO.consultar(1L);
		ConfiguracaoServidorDAO.close();

		editor.remove("IDMESA");
		editor.remove("MESA");
		editor.remove("GRAVAR");
		editor.commit();

		PedidosDAO.limpa();

		if (confServidor.getTipo().toString().equals("M")){
			startActivity(new Intent(getActivity(), Activity_Mesas.class));
		}else {
			startActivity(new Intent(getActivity(), Activity_Cartao.class));
		}


	}	

	protected void consulta() {
		dialog = ProgressDialog.show(getActivity(), "Aguarde...", "Consultando Produtos...");
		new Thread() {
			public void run() {

				// The adapter is created with the host activity from the worker thread; it is
				// attached to the list only in FinalizaDialogo.
				mAdapter = new ProdutosAdapter(getActivity());

				ProdutosDAO.limpa();
				ProdutosDAO.PegarConext(getActivity());
				lista = ProdutosDAO.lista(tipoCons);

				mAdapter.removeItens();

				if (lista != null) {
					for (int i = 0 ; i < lista.size() ; i++) {
						mAdapter.addItem(lista.get(i));
					}
				}

				// A non-empty DAO error is shown as a toast, but the adapter is still attached,
				// even when it is empty.
				if (ProdutosDAO.erro != "") {
					FinalizaDialogo(true,ProdutosDAO.erro);
				}else{
					FinalizaDialogo(false,"");
				}

			}
		}.start();
	}	

	private void FinalizaDialogo(boolean erro,String mensagem){
		final boolean Erro = erro;
		final String msg = mensagem;
		handler.post(new Runnable() {

			@Override
			public void run() {

				if (Erro) {
					trace(msg);	
				}
				dialog.dismiss();
				list.setAdapter(mAdapter);



			}

		});
	}	

	/**
	 * Used after sending: it only dismisses the dialog and shows any error, without reloading the
	 * product list.
	 */
	private void FinalizaDialogoPedido(boolean erro,String mensagem){
		final boolean Erro = erro;
		final String msg = mensagem;
		handler.post(new Runnable() {

			@Override
			public void run() {

				if (Erro) {
					trace(msg);	
				}
				dialog.dismiss();

			}

		});
	}

	private void trace(String s) {
		Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();	
	}


	public void enviar() {
		dialog = ProgressDialog.show(getActivity(), "Aguarde...", "Enviando itens...");
		new Thread() {
			public void run() {

				// The flag is cleared before GravarPedido, so after the call it reflects only this
				// send.
				PedidosDAO.gravado = false;
				PedidosDAO.GravarPedido();

				if (PedidosDAO.erro != "") {
					FinalizaDialogoPedido(true,PedidosDAO.erro);
				}else{
					FinalizaDialogoPedido(false,"");
				}
			}
		}.start();
	}	

}
