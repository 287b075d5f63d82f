/*
 * Lists PedidoVO entries in a list view, showing product, quantity, price and total on each row.
 * The backing list grows through addItem and empties through removeItens, and each call notifies
 * the view. getView recycles rows via a ViewHolder in the row tag and rewrites all four fields on
 * every bind.
 */
package br.com.obrotec.obrotec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.obrotec.obrotec.R;
import br.com.obrotec.obrotec.Vo.PedidoVO;

import java.util.ArrayList;
import java.util.List;

public class PedidoAdapter extends BaseAdapter 
{
	private List<PedidoVO> mData = new ArrayList<PedidoVO>();
	private LayoutInflater mInflater;
	Context context;
		
	 public static class ViewHolder
	 { 
	    public TextView txtProduto; 
	    public TextView txtQtde; 
	    public TextView txtPreco; 
	    public TextView txtTotal; 
	 }
	
	public PedidoAdapter(Context context) 
	{
		this.context            = context;				
		this.mInflater          = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final PedidoVO item) 
	{
		mData.add(item);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the id, so ids are not tied to particular items.
		return position;
	}
	
	public void removeItens() 
	{	
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View ConvertView, ViewGroup parent) 
	{
		ViewHolder holder= null;
		if(ConvertView==null)
		{
			ConvertView = mInflater.inflate(R.layout.lista_pedido,null);
			holder = new ViewHolder();
			holder.txtProduto = (TextView) ConvertView.findViewById(R.id.txtProduto);
			holder.txtQtde    = (TextView) ConvertView.findViewById(R.id.txtQtde);
			holder.txtPreco   = (TextView) ConvertView.findViewById(R.id.txtPreco);
			holder.txtTotal   = (TextView) ConvertView.findViewById(R.id.txtTotal);
			ConvertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)ConvertView.getTag();
		}
		holder.txtProduto.setText(String.valueOf(mData.get(position).getProduto() ));
		// Numbers are shown with two decimals in the default locale, so 2.5 appears as 2.50, or as
		// 2,50 where the locale uses a comma. The total is read from the item as stored, not
		// computed here from quantity and price.
		holder.txtQtde.setText(String.format("%.2f", mData.get(position).getQtde() ));
		holder.txtPreco.setText(String.format("%.2f", mData.get(position).getPreco() ));
		holder.txtTotal.setText(String.format("%.2f", mData.get(position).getTotal() ));

		return ConvertView;
	}
}
