/*
 * Lists ProdutosVO items in a list view, showing a description and a price on each row. addItem
 * appends and removeItens clears the backing list, and each call notifies the view to redraw.
 * getView inflates a row only when none is recycled and keeps the two text views in a ViewHolder
 * stored as the row tag.
 */
package br.com.obrotec.obrotec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.obrotec.obrotec.R;
import br.com.obrotec.obrotec.Vo.ProdutosVO;

import java.util.ArrayList;
import java.util.List;

public class ProdutosAdapter extends BaseAdapter 
{
	private List<ProdutosVO> mData = new ArrayList<ProdutosVO>();
	private LayoutInflater mInflater;
	Context context;
		
	 public static class ViewHolder
	 { 
	    public TextView txtProduto; 
	    public TextView txtPreco; 
	 }
	
	public ProdutosAdapter(Context context) 
	{
		this.context            = context;				
		this.mInflater          = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final ProdutosVO item) 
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
			ConvertView = mInflater.inflate(R.layout.lista_produtos,null);
			holder = new ViewHolder();
			// The layout ids differ from the holder field names, so renaming either side must keep
			// this mapping intact.
			holder.txtProduto = (TextView) ConvertView.findViewById(R.id.txtLstProduto);
			holder.txtPreco   = (TextView) ConvertView.findViewById(R.id.txtLstPreco);
			ConvertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)ConvertView.getTag();
		}
		holder.txtProduto.setText(String.valueOf( mData.get(position).getDescricao() ));
		// The price is shown with two decimals in the default locale; for example, 12.5 appears as
		// 12.50.
		holder.txtPreco.setText(String.format("%.2f", mData.get(position).getPreco() ));

		return ConvertView;
	}
}
