/*
 * Renders MesasVO items as grid buttons whose background depends on each item's status, and turns
 * a button press into opening Activity_Pedido. The press handler finds the item by matching the
 * button text against the descriptions and stores its id and description in the OBROTEC shared
 * preferences. It then sets PedidosDAO.cliente to an empty string, calls PedidosDAO.limpa(),
 * starts Activity_Pedido and finishes the current activity. The context passed in must be an
 * Activity, because it is cast to one both for the inflater and for finish.
 */
package br.com.obrotec.obrotec.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import br.com.obrotec.obrotec.Activity_Pedido;
import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.R;
import br.com.obrotec.obrotec.Vo.MesasVO;

import java.util.ArrayList;

public class MesasGridViewAdapter extends ArrayAdapter<MesasVO> 
{
	Context context;
	int layoutResourceId;    
	ArrayList<MesasVO> data = new ArrayList<MesasVO>();
	/**
	 * Set through setIdTela before any button is pressed. With 0 the handler opens Activity_Pedido
	 * plainly; any other value adds the extra TIPO set to 1.
	 */
	int idTela = 0;
	    
	
	public MesasGridViewAdapter(Context context, int layoutResourceId, ArrayList<MesasVO> data) 
	{ 
		super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context          = context;
        this.data             = data;
    }
	
	public void setIdTela(int id)
	{this.idTela = id;}

	@SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View row, ViewGroup parent) 
	{
        RecordHolder holder = null;
        
        if(row == null)
        {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            
            holder 		  = new RecordHolder();
            holder.btnMesa = (Button) row.findViewById(R.id.btnMesa);
            holder.btnMesa.setOnClickListener( new View.OnClickListener() 
            {
          		public void onClick(View v) 
          		{
                   Button bt = (Button)v;
                   SharedPreferences prefs = context.getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                   SharedPreferences.Editor editor = prefs.edit(); 
                    
                   editor.remove("IDMESA");
         		   editor.remove("MESA");
         		   
         		   MesasVO mesa = null;
                   String lb = bt.getText().toString();
                   // Linear search that returns the first item whose description equals the label,
                   // so when descriptions repeat, the first one wins.
                   for(int i=0;i< data.size();i++)
                   {
                	   if(data.get(i).getDescricao().equals(lb))
                	   {
                		   mesa = data.get(i);
                		   break;
                	   }
                   }
                   
                   // The removals above are written only by this commit. When no item matches,
                   // nothing is committed and the earlier IDMESA and MESA values stay stored.
                   if(mesa!=null)
                   {
                	   editor.putInt("IDMESA",    (int) mesa.getId()        );
              		   editor.putString("MESA", mesa.getDescricao());
              		   editor.commit();   
                   }
                   
                   PedidosDAO.cliente = "";
                   PedidosDAO.limpa();
                   
                   if(idTela==0)
                	   context.startActivity(new Intent(context, Activity_Pedido.class));
                   else
                	   context.startActivity(new Intent(context, Activity_Pedido.class).putExtra("TIPO",1));

                   ((Activity) context).finish();
           }
        }); 
            row.setTag(holder);
        }
        else
        {
            holder 		  = (RecordHolder)row.getTag(); 
        }
        
        MesasVO item = data.get(position);
        holder.btnMesa.setText( String.valueOf(item.getDescricao() ));
       
        // Status 0, 1 and 2 each pick a background drawable. Any other value leaves the background
        // the button already had, which on a recycled row is the previous item's.
        if(item.getStatus() == 0)
        {	
        	holder.btnMesa.setBackgroundResource(R.drawable.button_background_enabled_livre);
        }
        
        if(item.getStatus() == 1)
        {  
        	holder.btnMesa.setBackgroundResource(R.drawable.button_background_disabled);
        }
        
        if(item.getStatus() == 2)
        {  
        	holder.btnMesa.setBackgroundResource(R.drawable.button_background_enabled_fechado);
        }
        
        return row;
    }
    
    static class RecordHolder 
    {
        Button btnMesa;
        
    }
}
