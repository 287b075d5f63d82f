/*
 * Fragment that lists product groups, moves down into subgroups and hands the chosen final group
 * to the host Activity_Tab_Grupos. consulta runs on a worker thread: it reloads GrupoDAO for the
 * top level (id 0) or for the tapped parent, reloads the order into PedidosDAO when none is in
 * memory, and fills a new GrupoAdapter. FinalizaDialogo then attaches the adapter back on the
 * handler's thread. Tapping a group with no subgroups stores IDGRUPO and opens its products;
 * tapping one with subgroups repeats consulta for it. enviar sends the pending items on another
 * thread.
 */
package br.com.obrotec.obrotec;

import android.app.ProgressDialog;
import android.content.Context;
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

import br.com.obrotec.obrotec.Dao.GrupoDAO;
import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Vo.GrupoVO;
import br.com.obrotec.obrotec.adapters.GrupoAdapter;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class Activity_Grupo extends Fragment {

    /**
     * Rebuilt on every consulta and attached to the list only in FinalizaDialogo.
     */
    private GrupoAdapter  mAdapter;
    ListView list;
    List<GrupoVO> lista;
    private ProgressDialog dialog;
    private Handler handler = new Handler();

    /**
     * 0 lists top-level groups; 1 lists the children of IdSub. Example: tapping group 7 with sub 3
     * sets temSubGrupo 1 and IdSub 7, so consulta calls lista(7).
     */
    long temSubGrupo;
    long IdSub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.activity__grupo, null);
        list = (ListView) view.findViewById(R.id.lstGrupo);

        // Every new view starts at the top level.
        temSubGrupo = 0;

        consulta();

        //MUDA PARA ACTIVITY PRODUTOS DO RESPECTIVO GRUPO SELECIONADO
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int possition, long l) {

                GrupoVO item = (GrupoVO) parent.getAdapter().getItem(possition);

                // sub 0 is a final group; a negative sub matches neither branch and the tap does
                // nothing.
                if (item.getSub() == 0) {

                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("IDGRUPO");
                    // The long id is narrowed to int for storage.
                    editor.putInt("IDGRUPO", (int) item.getId());

                    // Written synchronously so the products screen opened next reads the new
                    // group.
                    editor.commit();

                    // Resets the drill-down so a later consulta starts at the top level again.
                    temSubGrupo = 0;

                    IdSub = 0;

                    //CHAMA TELA COM PRODUTOS
                    ((Activity_Tab_Grupos) getActivity()).chamaProdutos(0);

                }
                else
                    if(item.getSub() > 0)
                    {

                        temSubGrupo = 1;

                        IdSub = item.getId();

                        // Shows a new progress dialog and replaces the list with this group's
                        // children.
                        consulta();

                    }

            }

        });

        return view;

    }

    private String mesa()
    {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
        String rs = "Mesa/Cartão: " + sharedPreferences.getString("MESA", "");
        return rs;

    }

    protected void consulta()
    {

        dialog = ProgressDialog.show(getActivity(), "Aguarde...", "Consultando Grupo...");

        new Thread()
        {

            public void run()
            {

                // Built off the UI thread and not attached until FinalizaDialogo runs.
                mAdapter = new GrupoAdapter(getActivity());

                //Limpa qualquer dado na memoria
                GrupoDAO.limpa();
                // The DAO is cleared and given the context before lista runs.
                GrupoDAO.PegarConext(getActivity());

                if (temSubGrupo == 0)
                    lista = GrupoDAO.lista(0L);
                else
                    lista = GrupoDAO.lista(IdSub);

                /*Verifica se possui algum item Pedido em memória*/

                if(PedidosDAO.listaItens() == null)
                {

                    // Reached only when listaItens returns null; a non-null list, even an empty
                    // one, is kept so pending unsent items survive.
                    PedidosDAO.limpa();

                    //Manda o contexto
                    PedidosDAO.PegarConext(getActivity());

                    //Se nao, consulta da base as informações para ser preenchido o item memória
                    PedidosDAO.lista();

                }

                /*Fim verifica pedido em memória*/

                mAdapter.removeItens();

                //ADICIONA OS ITENS AO ADAPTER
                if (lista != null)
                {

                    // Copies the groups into the adapter in the order the DAO returned them.
                    for (int i = 0; i < lista.size(); i++)
                        mAdapter.addItem(lista.get(i));

                }

                //TRATA FINALIZACAO DA THREAD
                if (GrupoDAO.erro != "")
                    FinalizaDialogo(true, GrupoDAO.erro);
                else
                    FinalizaDialogo(false, "");

            }

        }.start();

    }

    /**
     * The adapter is attached even after an error, so the list shows whatever was loaded.
     */
    private void FinalizaDialogo(final boolean erro, final String msg)
    {

        handler.post(new Runnable()
        {

            public void run()
            {

                if (erro)
                    trace(msg);

                dialog.dismiss();

                list.setAdapter(mAdapter);

            }

        });

    }


    /**
     * Same as FinalizaDialogo but leaves the list alone, for the send path.
     */
    private void FinalizaDialogoPedido(final boolean erro, final String msg)
    {

        handler.post(new Runnable()
        {

            public void run()
            {

                if (erro)
                    trace(msg);

                dialog.dismiss();

            }

        });

    }

    private void trace(String msg)
    {

        Toast.makeText(
                getActivity(),
                msg,
                Toast.LENGTH_LONG).show();

    }

    /**
     * Sends every pending item; gravado is reset first so the next product screen starts from an
     * empty order.
     */
    public void enviar()
    {

        dialog = ProgressDialog.show(getActivity(), "Aguarde...", "Enviando itens...");

        new Thread()
        {

            public void run()
            {

                PedidosDAO.gravado = false;
                PedidosDAO.GravarPedido();

                if (PedidosDAO.erro != "")
                    FinalizaDialogoPedido(true, PedidosDAO.erro);
                else
                    FinalizaDialogoPedido(false, "");

            }

        }.start();

    }

}
