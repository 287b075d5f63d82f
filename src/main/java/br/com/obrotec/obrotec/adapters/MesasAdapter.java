/*
 * Feeds a list view with MesasVO items, showing each item's description and status as text.
 * addItem appends and removeItens clears the backing list, each followed by notifyDataSetChanged
 * so the view redraws. getView inflates a row only when no recycled one is offered; otherwise it
 * takes the two text views from the ViewHolder stored in the row's tag.
 */
package br.com.obrotec.obrotec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.obrotec.obrotec.R;
import br.com.obrotec.obrotec.Vo.MesasVO;

import java.util.ArrayList;
import java.util.List;

public class MesasAdapter extends BaseAdapter 
{
	private List<MesasVO> mData = new ArrayList<MesasVO>();
	private LayoutInflater mInflater;
	Context context;
		
	 public static class ViewHolder
	 { 
	    public TextView txtMesa; 
	    public TextView txtStatus; 
	 }
	
	public MesasAdapter(Context context) 
	{
		this.context            = context;				
		this.mInflater          = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final MesasVO item) 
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
		// Ids are positions, not item keys, so an item's id changes if the list is cleared and
		// refilled in another order.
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
			ConvertView = mInflater.inflate(R.layout.lista_mesas,null);
			holder = new ViewHolder();
			holder.txtMesa   = (TextView) ConvertView.findViewById(R.id.txtMesa);
			holder.txtStatus = (TextView) ConvertView.findViewById(R.id.txtStatus);
			ConvertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)ConvertView.getTag();
		}
		
		// Both fields are rewritten on every bind, so a recycled row never shows the previous
		// item's text.
		holder.txtMesa.setText(   String.valueOf(mData.get(position).getDescricao() ));
		holder.txtStatus.setText( String.valueOf(mData.get(position).getStatus() ));

		return ConvertView;
	}
}
