/*
 * Lets the user set up one product line for the current order: quantity, optional half portion,
 * flavors and side items, using product data already written to the "OBROTEC" preferences.
 * onCreate keeps any items still pending in PedidosDAO, loads the product options through mesa()
 * and hides the controls the product does not use. Activity_Acompanhamento and Activity_Sabores
 * return their choices through the ACOMP and SAB preferences, which onActivityResult copies into
 * Obs and Sab. Confirmar adds the line and marks the order as pending, while Enviar adds it and
 * then sends every pending item on a worker thread, ending in FinalizaDialogo.
 */
package br.com.obrotec.obrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Vo.PedidoVO;

import java.math.BigDecimal;

public class Activity_Conf_Produtos extends Activity
{

    Button btnSabores;
    Button btnConfirmar;
    Button btnEnviar;
    Button btnAdicionais;
    Button btnVoltar;
    EditText edtQtde;
    ImageView imgMenos;
    ImageView imgMais;

    CheckBox cbProdMeiaPorcao;

    private ProgressDialog dialog;
    /**
     * Created on the thread that builds the activity, so FinalizaDialogo can use it to get back to
     * that thread from the sending thread.
     */
    private Handler handler = new Handler();

    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    private int RETORNO = 1;
    private int RETORNO_SABORES = 2;
    /**
     * Flavor count from SABORES; above 0 it shows the flavor button and makes a flavor mandatory
     * in inserirItem.
     */
    private int sabores = 0;
    private int add = 0;

    LinearLayout llMeiaPorcao;

    /**
     * Both stay null until the matching child screen returns RESULT_OK, and inserirItem stores
     * them as they are.
     */
    String Obs;
    String Sab;

    /**
     * Replaced in mesa() by MEIAPORCAO, or "" when that key is missing; only the exact value "N"
     * hides the half-portion row.
     */
    private String meiaPorcao = "N";
    private Double vlrMeiaPorcao = 0.00;

    /**
     * "N" limits the quantity to whole numbers; any other value, including "" when FRAC is
     * missing, also allows decimals.
     */
    private String frac = "N";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
        // WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(R.layout.activity_conf_produtos);

        btnSabores            = (Button)findViewById(R.id.btnSabores);
        btnConfirmar          = (Button)findViewById(R.id.btnConfirmar);
        btnEnviar             = (Button)findViewById(R.id.btnEnviar);
        btnAdicionais         = (Button)findViewById(R.id.btnAdicionais);
        btnVoltar             = (Button)findViewById(R.id.btnVoltar);
        imgMenos              = (ImageView)findViewById(R.id.imgMenos);
        imgMais               = (ImageView)findViewById(R.id.imgMais);
        edtQtde               = (EditText)findViewById(R.id.edtQtde);
        llMeiaPorcao          = (LinearLayout)findViewById(R.id.llMeiaPorcao);
        cbProdMeiaPorcao      = (CheckBox)findViewById(R.id.cbProdMeiaPorcao);

        // gravado true means earlier lines were confirmed but not yet sent, so clearing the order
        // would lose them; the reset only happens when nothing is pending.
        if(!PedidosDAO.gravado)
        {

            PedidosDAO.limpa();
            PedidosDAO.PegarConext(this);

        }

        cbProdMeiaPorcao.setText("");

        //Chama para dados do produto escolhido
        dadosProdutos();

        //Qual mesa/comanda
        mesa();

        // Relies on mesa() having just loaded sabores, meiaPorcao and frac.
        if (sabores == 0)
            btnSabores.setVisibility(View.GONE);
        if (meiaPorcao.equals("N"))
            llMeiaPorcao.setVisibility(View.GONE);

        if (frac.equals("N"))
            edtQtde.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
            edtQtde.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        imgMais.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
                String texto = edtQtde.getText().toString();

                BigDecimal i = quantidade(texto);

                // Unreadable text counts as 0, so "abc" becomes "1", and a fraction keeps its
                // part: "2.5" becomes "3.5".
                i = i.add(BigDecimal.ONE);

                edtQtde.setText(i.toPlainString());
			}
		});
    	
    	imgMenos.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				
				String texto = edtQtde.getText().toString();
				
				BigDecimal i = quantidade(texto);
				
				// max keeps the value at 1 or above: "1" gives 0 and is raised to 1, an empty
				// field gives -1 and also shows 1, "2.5" gives 1.5.
				i = i.subtract(BigDecimal.ONE).max(BigDecimal.ONE);

				edtQtde.setText(i.toPlainString());
				
			}
		});

        //abrirTela Acompanhamento
    	btnAdicionais.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

			    startActivityForResult(new Intent(Activity_Conf_Produtos.this, Activity_Acompanhamento.class), RETORNO);

			}
		});

        //abrirTela Escolher sabores
        btnSabores.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                startActivityForResult(new Intent(Activity_Conf_Produtos.this, Activity_Sabores.class), RETORNO_SABORES);

            }
        });

        btnVoltar.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				finish();
				
			}
		});

        //Insere o item em memoria e fecha activity
        btnConfirmar.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // When validation fails the toast is shown and the screen stays open for
                // correction.
                if (inserirItem())
                {

                    // Marks the line as pending so the next opening of this screen keeps it
                    // instead of clearing the order.
                    PedidosDAO.gravado = true;
                    finish();

                }        

            }
        });

        //Synk item adicionado na memoria
        btnEnviar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if (inserirItem())
                {

                    // Closed by FinalizaDialogo once sending ends.
                    dialog = ProgressDialog.show(Activity_Conf_Produtos.this, "Aguarde...", "Enviando itens...");

                    new Thread()
                    {

                        public void run()
                        {

                            // gravado is reset before sending, so the next product screen starts
                            // from an empty order whatever the outcome.
                            PedidosDAO.gravado = false;
                            PedidosDAO.GravarPedido();

                            // An empty erro means the send succeeded.
                            if (!PedidosDAO.erro.equals(""))
                                FinalizaDialogo(true, PedidosDAO.erro);
                            else
                                FinalizaDialogo(false, "");

                        }

                    }.start();

                }

            }
        });

    }

    /**
     * Reports outside touches as handled and all others as unhandled; either way the window stays
     * open.
     */
    @Override
    public boolean onTouchEvent(MotionEvent evento) 
    {

        //Toque fora da janela
        return evento.getAction() == MotionEvent.ACTION_OUTSIDE;

    }
	
	/**
	 * Loads the product options into fields; the label it builds is ignored by the only caller.
	 * The float goes through its text form so 12.1f becomes 12.1 rather than the widened
	 * 12.100000381469727.
	 */
	private String mesa()
    {

	    SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);

	    String rs = "Mesa/Cartão: " + sharedPreferences.getString("MESA", "");

        sabores = sharedPreferences.getInt("SABORES", 0);
        add = sharedPreferences.getInt("ADD", 0);

        meiaPorcao = sharedPreferences.getString("MEIAPORCAO", "");
        vlrMeiaPorcao = Double.parseDouble(String.valueOf(sharedPreferences.getFloat("VLRMEIAPORCAO", 0)));

        frac = sharedPreferences.getString("FRAC", "");

	    return rs;
    	
    }

	//Retorno Activity
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{

		try
        {

            // Any other result, such as leaving the child with the back key, keeps the earlier Obs
            // or Sab.
            if (RETORNO == requestCode && resultCode == RESULT_OK)
            {

                SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                Obs = sharedPreferences.getString("ACOMP", "");

            }

            if (RETORNO_SABORES == requestCode && resultCode == RESULT_OK)
            {

                SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
                Sab = sharedPreferences.getString("SAB", "");

            }

        }
        catch (Exception ex)
        {

            trace("Erro : " + ex.toString());

        }

	}

    //PEGA ACAO DO BOTAO FISICO VOLTAR DO CELULAR
    @Override
    public void onBackPressed()
    {

        // Closes without setting a result, so the caller gets RESULT_CANCELED.
        finish();

    }

    /**
     * Posted to the handler's thread because the dialog, toast and finish need the UI thread. It
     * returns RESULT_OK only when the order was sent; after an error the items stay pending.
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

                if (!erro)
                    setResult(RESULT_OK);
                finish();

            }

        });

    }

    private void trace(String msg)
    {

        Toast.makeText(
                this,
                msg,
                Toast.LENGTH_LONG).show();

    }

    //Inserir Item na tabela em memoria que sera enviada posteriormente
    private boolean inserirItem()
    {

        // Checks run in order: empty text, then zero quantity, then missing flavor; the first
        // failure shows a toast and returns false before anything is added.
        boolean rs = true;

        String texto = edtQtde.getText().toString();

        if (texto.equals(""))
        {

            trace("Quantidade Invalida!");
            rs = false;

        }
        else if (quantidade(texto).signum() == 0)
        {

            trace("Quantidade Invalida!");
            rs = false;

        }
        else
        {

            if (sabores > 0)
            {

                if(Sab != null)
                {
                    // A flavor screen that returned an empty SAB is refused just like one never
                    // opened.
                    if (Sab.toString().equalsIgnoreCase(""))
                    {

                        trace("Sabor obrigatorio para esse produto");
                        return false;

                    }
                }
                else
                {
                    trace("Sabor obrigatorio para esse produto");
                    return false;
                }

            }

            SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);

            PedidoVO i = new PedidoVO();
            i.setIdProduto(sharedPreferences.getInt("IDPRODUTO", 0));                                                          //IDPRODUTO
            i.setProduto(sharedPreferences.getString("PRODUTO", ""));                                                          //PRODUTO
            i.setIdMesa(sharedPreferences.getInt("IDMESA", 0));                                                                //IDMESA
            // Stored as a double parsed from the same text that passed the checks above.
            i.setQtde(Double.parseDouble(edtQtde.getText().toString()));                                                       //QTDE

            // The row's visibility decides whether the half price can apply; a hidden row always
            // uses the full PRECO.
            if(llMeiaPorcao.getVisibility() == View.GONE) {

                i.setPreco(Double.parseDouble(String.valueOf(sharedPreferences.getFloat("PRECO", 0))));                             //PRECO
                i.setMeiaPorcao("N");
            }
            else
            {

                if(cbProdMeiaPorcao.isChecked())
                {

                    // The half-portion price is the stored VLRMEIAPORCAO value, not PRECO divided
                    // by two.
                    i.setPreco(vlrMeiaPorcao);
                    i.setMeiaPorcao("S");

                }
                else
                {

                    i.setPreco(Double.parseDouble(String.valueOf(sharedPreferences.getFloat("PRECO", 0))));                             //PRECO
                    i.setMeiaPorcao("N");

                }

            }
            // Line total is quantity times unit price in double arithmetic, e.g. 2 × 12.5 = 25.0.
            i.setTotal(i.getQtde() * i.getPreco());                                                                            //TOTAL
            i.setObs(Obs);                                                                                                     //OBS
            i.setSabores(Sab);                                                                                                 //SABORES

            //INSERE NA BASE
            PedidosDAO.inserirItem(i);

        }

        return rs;

    }

    /**
     * The typed quantity. Empty or unreadable text counts as 0, and a fraction keeps its decimals.
     */
    private BigDecimal quantidade(String texto)
    {

        try
        {
            return new BigDecimal(texto);
        }
        catch (NumberFormatException ex)
        {
            return BigDecimal.ZERO;
        }

    }

    private void dadosProdutos()
    {

        SharedPreferences sharedPreferences = getSharedPreferences("OBROTEC", Context.MODE_PRIVATE);
        // Title is the product name, or blank when PRODUTO is missing.
        setTitle(sharedPreferences.getString("PRODUTO", ""));

    }
	
}
