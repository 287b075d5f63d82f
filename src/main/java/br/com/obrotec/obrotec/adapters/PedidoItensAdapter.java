/*
 * Lists PedidoVO items as order lines showing product, quantity and an optional observation block,
 * and the ViewHolder also keeps each row's delete image. Besides addItem and removeItens,
 * remove(position) drops a single line, and every change calls notifyDataSetChanged. getView
 * reuses rows through a ViewHolder kept in the row's tag.
 */
package br.com.obrotec.obrotec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.obrotec.obrotec.R;
import br.com.obrotec.obrotec.Vo.PedidoVO;

import java.util.ArrayList;
import java.util.List;

public class PedidoItensAdapter extends BaseAdapter 
{
	private List<PedidoVO> mData = new ArrayList<PedidoVO>();
	private LayoutInflater mInflater;
	Context context;
		
	 public static class ViewHolder
	 { 
	    public TextView  txtLstItensPrd; 
	    public TextView  txtQtdeItem; 
	    public TextView  txtObs;
	    public ImageView imgDelete;
	    public LinearLayout llObs;
	 }
	
	public PedidoItensAdapter(Context context) 
	{
		this.context           = context;				
		this.mInflater         = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}
	
	/**
	 * Later items shift down one place, and because ids are positions their ids change too. An
	 * out-of-range position throws IndexOutOfBoundsException from the list.
	 */
	public void remove(int position) 
	{
		mData.remove(position);
		notifyDataSetChanged();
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
			ConvertView = mInflater.inflate(R.layout.lista_itens_pedidos,null);
		
			holder             = new ViewHolder();
			holder.txtLstItensPrd    = (TextView)    ConvertView.findViewById(R.id.txtLstItensPrd);
			holder.txtObs            = (TextView)    ConvertView.findViewById(R.id.txtObs);
			holder.txtQtdeItem       = (TextView)    ConvertView.findViewById(R.id.txtQtdeItem);
			holder.imgDelete         = (ImageView)    ConvertView.findViewById(R.id.imgDelete);
			holder.llObs             = (LinearLayout) ConvertView.findViewById(R.id.llObs);
			ConvertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)ConvertView.getTag();
		}
		
		holder.txtLstItensPrd.setText(String.valueOf(mData.get(position).getProduto() ));
		// Quantity is shown with two decimals in the default locale, so 3 appears as 3.00.
		holder.txtQtdeItem.setText(String.format("%.2f", mData.get(position).getQtde() ));
		
		// Only null hides the observation block; an empty string still shows it. Both branches set
		// the visibility, so a recycled row does not keep the previous item's state.
		if(mData.get(position).getObs()!=null)
		{
			holder.llObs.setVisibility(View.VISIBLE);
			holder.txtObs.setText( String.valueOf(mData.get(position).getObs() ));
		}
		else
			holder.llObs.setVisibility(View.GONE);
		
		return ConvertView;
	}
}
