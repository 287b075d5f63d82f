/*
 * Lists SaboresVO items with a label and a checkbox, and keeps each item's checked state inside
 * the item itself through setSel and isSel. addItem appends and removeItens clears all items, and
 * every change triggers a redraw. Rows are recycled through a ViewHolder stored in the row tag.
 */
package br.com.obrotec.obrotec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.obrotec.obrotec.R;
import br.com.obrotec.obrotec.Vo.SaboresVO;

import java.util.ArrayList;
import java.util.List;

public class SaboresAdapter extends BaseAdapter 
{
	private List<SaboresVO> mData = new ArrayList<SaboresVO>();
	private LayoutInflater mInflater;
	Context context;
		
	 public static class ViewHolder
	 { 
	    public TextView txtSabores; 
	    public CheckBox cbSabores; 
	 }
	
	public SaboresAdapter(Context context) 
	{
		this.context            = context;				
		this.mInflater          = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final SaboresVO item) 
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
			ConvertView = mInflater.inflate(R.layout.lista_sabores,null);
			holder = new ViewHolder();
			holder.cbSabores    = (CheckBox) ConvertView.findViewById(R.id.cbSabores);
			holder.txtSabores   = (TextView) ConvertView.findViewById(R.id.txtSabores);
			ConvertView.setTag(holder);
			// Created once per inflated row. It reads the item from the checkbox tag at click
			// time, so after recycling it updates the item the row currently shows.
			holder.cbSabores.setOnClickListener(new View.OnClickListener()
            { @SuppressWarnings("deprecation")
			public void onClick(View v)
              { CheckBox cb = (CheckBox) v;
            	SaboresVO sabor = (SaboresVO) cb.getTag();
               sabor.setSel(cb.isChecked()); }
		    });	
		}
		else
		{
			holder=(ViewHolder)ConvertView.getTag();
		}
	    SaboresVO sabor = mData.get(position);
		holder.txtSabores.setText(String.valueOf(sabor.getSabores() ));
		// The tag is refreshed on every bind. setChecked only mirrors the stored selection,
		// because it does not fire the click listener.
		holder.cbSabores.setTag(sabor);
		holder.cbSabores.setChecked(sabor.isSel());
		
		return ConvertView;
	}
}
