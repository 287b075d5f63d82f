/*
 * Fragment that turns a typed product code into a selected product for the hosting
 * Activity_Tab_Grupos. consulta runs the lookup on a worker thread behind a progress dialog. It
 * first saves the code, then copies the first result's fields into the "OBROTEC" shared
 * preferences before calling lancaProduto. Every path ends in FinalizaDialogo, which posts back
 * through handler to show an error Toast or clear the input, and always dismisses the dialog.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.ProdutosDAO;
import br.com.obrotec.obrotec.Vo.ProdutosVO;

import java.util.List;

/**
 * Looks up a product by the typed code. When found, it stores the product in the OBROTEC
 * preferences and hands off to the hosting Activity_Tab_Grupos.
 */
public class Acivity_Lanc_Produto extends Fragment  {

    EditText edtCodigoProduto;
    Button btnConf;
    private ProgressDialog dialog;
    /**
     * Bound to the looper of the thread that creates the fragment; the worker thread posts through
     * it so UI work happens there.
     */
    private Handler handler = new Handler ();
    /**
     * Holds the latest lookup result; only its first element is used.
     */
    List<ProdutosVO> lista;


    public Acivity_Lanc_Produto() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.acivity_lanc_produto, null);

        edtCodigoProduto = (EditText)view.findViewById(R.id.edtCodigoProduto);
        btnConf = (Button)view.findViewById(R.id.btnConf);
        btnConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            consulta();
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the code field gets focus and the keyboard each time the
        // fragment comes back. SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        edtCodigoProduto.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edtCodigoProduto, InputMethodManager.SHOW_FORCED);
        }
    }


    protected void consulta() {

        dialog = ProgressDialog.show(getActivity(), "Aguarde...", "Consultando Produto...");
        new Thread() {
            public void run() {

                // ProdutosDAO is used through static members, so it is reset and handed the
                // activity context before each query.
                ProdutosDAO.limpa();
                ProdutosDAO.PegarConext(getActivity());
                SharedPreferences shared = getActivity().getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = shared.edit();
                editor.remove("IDGRUPO");
                // The typed code goes under IDGRUPO before the lookup runs. Empty or non-numeric
                // text finds no product.
                try {
                    // "12" is stored as 12; "" or "12a" throws. The editor is then never
                    // committed, so even the IDGRUPO removal is not saved.
                    editor.putInt("IDGRUPO",Integer.parseInt(edtCodigoProduto.getText().toString()));
                } catch (NumberFormatException e) {
                    FinalizaDialogo(true, "Produto não encontrado");
                    return;
                }
                // commit writes synchronously, so the stored code is in place before the lookup on
                // the next line runs.
                editor.commit();

                lista = ProdutosDAO.lista(3);

                if (lista != null && lista.size() > 0)
                {
                    // The old product keys are removed before the new values go in. ADD,
                    // MEIAPORCAO and VLRMEIAPORCAO are simply overwritten by their puts.
                    SharedPreferences.Editor editor2 = shared.edit();
                    editor2.remove("IDPRODUTO");
                    editor2.remove("PRODUTO");
                    editor2.remove("PRECO");
                    editor2.remove("SABORES");

                    ProdutosVO vo = lista.get(0);

                    editor2.putInt("IDPRODUTO",(int)vo.getId());
                    editor2.putString("PRODUTO",vo.getDescricao());
                    // The price goes through its string form, so a value printing as "12.5" is
                    // stored as 12.5f.
                    editor2.putFloat("PRECO",Float.parseFloat(vo.getPreco().toString()));
                    editor2.putInt("SABORES",(int)vo.getSabores());
                    editor2.putInt("ADD",(int)vo.getAdicionais());
                    editor2.putString("MEIAPORCAO",vo.getMeiaPorcao());
                    editor2.putFloat("VLRMEIAPORCAO", Float.parseFloat(vo.getVlrMeiaPorcao().toString()));
                    // Committed before lancaProduto so the activity reads the new product, not the
                    // previous one.
                    editor2.commit();
                    ((Activity_Tab_Grupos)getActivity()).lancaProduto();
                }
                else if (lista != null)
                {

                    // An empty result is reported through the DAO's own erro field, as a failed
                    // query already is, so the single check below covers both cases.
                    ProdutosDAO.erro = "Produto não encontrado";
                }



                // Success clears the code field for the next entry; any error text, including the
                // not-found case set above, is shown as a Toast.
                if (ProdutosDAO.erro == "") {
                    FinalizaDialogo(false, "");
                } else {

                    FinalizaDialogo(true, ProdutosDAO.erro);
                }
            }
        }
                .start();
    }



    /**
     * Both branches dismiss the dialog that consulta opened, so every path out of the worker
     * thread must call this once.
     */
    private void FinalizaDialogo(final boolean erro, final String mensagem)
    {
        handler.post ( new Runnable() {
            public void run()
            {
                if (erro) {
                    trace(mensagem);
                }
                else
                {
                    edtCodigoProduto.setText("");

                }
                dialog.dismiss();

            }
        });
    }



    private void trace (String mensagem) {
        Toast.makeText(getActivity(), mensagem, Toast.LENGTH_LONG).show();
    }


}
