/*
 * Feeds a list view with AcompanhamentoVO rows, each showing a text and a checkbox. addItem
 * appends and removeItens clears the backing list, and both call notifyDataSetChanged so the view
 * redraws. getView reuses recycled rows through a ViewHolder kept in the row's tag. The checkbox
 * writes its checked state straight back into the item the row currently shows, so the item list
 * itself holds the selection.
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
import br.com.obrotec.obrotec.Vo.AcompanhamentoVO;

import java.util.ArrayList;
import java.util.List;

public class AcompanhamentoAdapter extends BaseAdapter 
{
	private List<AcompanhamentoVO> mData = new ArrayList<AcompanhamentoVO>();
	private LayoutInflater mInflater;
	Context context;
		
	 public static class ViewHolder
	 { 
	    public TextView txtAcompanhamento; 
	    public CheckBox cbAcomp; 
	 }
	
	public AcompanhamentoAdapter(Context context) 
	{
		this.context            = context;				
		this.mInflater          = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final AcompanhamentoVO item) 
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
			ConvertView = mInflater.inflate(R.layout.lista_acompanhamento,null);
			holder = new ViewHolder();
			holder.cbAcomp           = (CheckBox) ConvertView.findViewById(R.id.cbAcomp);
			holder.txtAcompanhamento = (TextView) ConvertView.findViewById(R.id.txtAcompanhamento);
			
			ConvertView.setTag(holder);
			// The listener is attached once per inflated row. It finds its item through the
			// checkbox tag, which is reset on every bind, so a recycled row updates the item it
			// now shows rather than the one it was first built for.
			holder.cbAcomp.setOnClickListener(new View.OnClickListener()
            { @SuppressWarnings("deprecation")
			public void onClick(View v)
              { CheckBox cb = (CheckBox) v;
            	AcompanhamentoVO acomp = (AcompanhamentoVO) cb.getTag();
            	acomp.setSel(cb.isChecked()); }
		    });	
		}
		else
		{
			holder=(ViewHolder)ConvertView.getTag();
		}
	    AcompanhamentoVO acomp = mData.get(position);
		holder.txtAcompanhamento.setText(String.valueOf(acomp.getAcompanhamento() ));
		// Tagging the checkbox with this row's item lets the click listener update it. setChecked
		// below only restores the stored state and does not trigger the click listener.
		holder.cbAcomp.setTag(acomp);
		holder.cbAcomp.setChecked(acomp.isSel());
		
		return ConvertView;
	}
}
