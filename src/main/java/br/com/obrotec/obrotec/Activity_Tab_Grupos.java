package br.com.obrotec.obrotec;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obrotec.obrotec.Dao.ConfiguracaoServidorDAO;
import br.com.obrotec.obrotec.Dao.PedidosDAO;
import br.com.obrotec.obrotec.Util.Configuracoes;
import br.com.obrotec.obrotec.Vo.ConfiguracaoServidorVO;

public class Activity_Tab_Grupos extends FragmentActivity{

    FragmentManager fm = getSupportFragmentManager();
    int IdGrupo,IdProduto;
    Button brnGrupos,btnMaisVend,btnProdutos,btnVoltar,btnConfirmar;
    private ProgressDialog dialog;
    private Handler handler = new Handler();
    private int RETORNO = 1,RETORNO_PRODUTO=2;
    TextView txtItGrupoPrd,txtOcupantesQtdeOpc;
    ImageView imgMais,imgMenos;
    LinearLayout llbotoes;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_tab_grupos);
        Configuracoes.loadConf(this);

        txtItGrupoPrd = (TextView) findViewById(R.id.txtItGrupoPrd);
        txtOcupantesQtdeOpc = (TextView) findViewById(R.id.txtOcupantesQtdeOpc);
        imgMenos = (ImageView) findViewById(R.id.imgMenos);
        imgMais = (ImageView) findViewById(R.id.imgMais);
        brnGrupos = (Button) findViewById(R.id.brnGrupos);
        btnMaisVend = (Button) findViewById(R.id.btnMaisVend);
        btnProdutos = (Button) findViewById(R.id.btnProdutos);
        btnVoltar = (Button) findViewById(R.id.btnVoltar);
        btnConfirmar = (Button) findViewById(R.id.btnConfirmar);
        llbotoes = (LinearLayout) findViewById(R.id.llbotoes);

        //Abre a tela de Grupos
        if (savedInstanceState == null) {
            Activity_Grupo grupo = new Activity_Grupo();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.llConteudo, grupo, "grupo");
            ft.commit();

            //Instancia a classe
            PedidosDAO.limpa();
            PedidosDAO.PegarConext(this);

            // Asks for a client only when none is set yet and the configuration requires one
            // ("S"). The dialog does not block, so onCreate carries on. "Pular" leaves the client
            // unchanged.
            if (PedidosDAO.cliente == "" && Configuracoes.getConfig().getPedeCliente().equals("S")) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("ControlFOOD");
                alert.setMessage("Informe o Cliente");

                final EditText input = new EditText(this);
                alert.setView(input);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    PedidosDAO.cliente = input.getText().toString();
                    }
                });

                alert.setNegativeButton("Pular", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();

            }
        }

        //Botão que abre a tela de grupos
        brnGrupos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Grupo grupo = new Activity_Grupo();


                //se estiver escondidos
                llbotoes.setVisibility(View.VISIBLE);

                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.llConteudo, grupo, "grupo");
                ft.addToBackStack("pilha");
                ft.commit();
            }
        });

        //Botão abre os produtos com o tipo de consulta 2
        btnProdutos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //se estiver escondidos
                llbotoes.setVisibility(View.VISIBLE);

                chamaProdutos(2);
            }
        });




        //Abre a tela de lançamento dos mais vendidos
        btnMaisVend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Acivity_Lanc_Produto produtoLanc = new Acivity_Lanc_Produto();

                //se estiver visiveis
                llbotoes.setVisibility(View.GONE);

                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.llConteudo, produtoLanc, "produtoLanc");
                ft.addToBackStack("pilha");
                ft.commit();
            }
        });

        //Botão para voltar a tela de mesas
        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voltaMesa();
            }
        });

        //Se diminuir os ocupantes
        imgMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocupantes(-1);
            }
        });

        //Se aumentar os ocupantes
        imgMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocupantes(1);
            }
        });

        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no items, confirming just returns to the tables without sending anything.
                if (PedidosDAO.listaItens().size() > 0){
                    enviar();
                }else{
                    voltaMesa();
                }
            }
        });


        //Coloca o nome da mesa na tela
        txtItGrupoPrd.setText(mesa());
        //Coloca a quantidade de ocupantes na tela
        txtOcupantesQtdeOpc.setText(String.valueOf(PedidosDAO.getOcupantes()));

    }


    /* Abre a Activity_Conf_Produtos e aguarda o seu retorno. */
    public void lancaProduto(){
        Intent irCad = new Intent(this, Activity_Conf_Produtos.class);
        startActivityForResult(irCad, RETORNO_PRODUTO);
    }

    //Abre a tela de produtos com o tipo de consulta recebido.
    public void chamaProdutos(int tipo) {
        Activity_Produtos produto = new Activity_Produtos();
        // tipoCons is static and set before commit so the new fragment reads it. It also applies
        // to any Activity_Produtos created later.
        Activity_Produtos.tipoCons =  tipo;

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.llConteudo, produto, "produto");
        //deixa na pilha
        ft.addToBackStack("pilha");
        ft.commit();
    }

    /* Envia o pedido e todos os seus itens  ao servidor */
    public void enviar() {
        // Nothing is sent while PedidosDAO.gravado is false, and the screen stays open. The flag
        // is cleared in the thread before GravarPedido runs.
        if (PedidosDAO.gravado) {
            dialog = ProgressDialog.show(this, "Aguarde...", "Enviando itens...");

            // The send runs off the UI thread. All UI work afterwards goes through handler.
            new Thread() {
                public void run() {
                    PedidosDAO.gravado = false;

                    PedidosDAO.GravarPedido();
                    if (!PedidosDAO.erro.equals("")) {
                        FinalizaDialogo(true, PedidosDAO.erro);
                    } else {
                        FinalizaDialogo(false, "");
                    }
                }
            }.start();
        }
    }

    /* Chama a tela de mesas */
    public void voltaMesa(){
        SharedPreferences p = getSharedPreferences("OBROTEC", MODE_PRIVATE);
        SharedPreferences.Editor ed = p.edit();

        //Recupera a configuração do servidor
        ConfiguracaoServidorDAO.open(this);
        ConfiguracaoServidorVO config = ConfiguracaoServidorDAO.consultar(1L);
        ConfiguracaoServidorDAO.close();

        // Removes the selected table or card and its flags so the next screen starts with no
        // selection.
        ed.remove("IDMESA");
        ed.remove("MESA");
        ed.remove("DESCMESA"); //Para identificar se é mesa. ou se é comanda.
        ed.remove("GRAVAR");
        ed.commit();

        PedidosDAO.limpa();

        //Redireciona dependendo do tipo configurado: M ou outro
        if (config.getTipo().toString().equals("M")) {
            Intent irCad = new Intent(this, Activity_Mesas.class);
            startActivity(irCad);
        }else{
            Intent irCad = new Intent(this, Activity_Cartao.class);
            startActivity(irCad);
        }
        finish();
    }


    //Executa a dialog e depois vai para tela de mesas
    private void FinalizaDialogo(boolean erro, String msg) {
        final boolean Erro = erro;
        final String mensagem = msg;

        // handler was created on the UI thread, so the dialog is dismissed and navigation happens
        // there. After an error it stays with the order pending, so it can be sent again.
        handler.post(new Runnable() {
            public void run() {
                if (Erro) {
                    trace(mensagem);
                }
                dialog.dismiss();
                if (!Erro)
                    voltaMesa();
            }
        });
    }


    private void trace(String merro) {
        Toast.makeText(this, merro, Toast.LENGTH_LONG).show();
    }

    //Ao clicar no botão voltar do aparelho
    @Override
    public void onBackPressed() {
        // The back key never pops the fragment back stack. It always leaves for the tables screen,
        // and voltaMesa discards the unsent order.
        voltaMesa();
    }

    /* Se receber valor negativo, diminui os ocupantes, se for positivo, acrescenta ocupantes */
    public void ocupantes(int num){
        // The shown text is the source of the count. The minimum is 1: 1 with -1 stays 1, and 3
        // with +1 gives 4. With 0 the value is kept but still written back.
        int qtde = Integer.parseInt(txtOcupantesQtdeOpc.getText().toString());

        if (num < 0){
            if (qtde > 1) qtde--;
        }else if (num > 0){
            qtde++;
        }

        PedidosDAO.setOcupantes(qtde);
        txtOcupantesQtdeOpc.setText(String.valueOf(qtde));
    }

    /* Coloca o numero da mesa que foi selecionada na tela da mesa */
    private String mesa(){
        String rs;
        SharedPreferences p = getSharedPreferences("OBROTEC", MODE_PRIVATE);
        // An empty DESCMESA means a plain table, giving "Mesa/Cartão: 12". Otherwise both parts
        // are shown, as "Cartão/M.: 12/5".
        if (p.getString("DESCMESA", "").isEmpty()){
            rs = "Mesa/Cartão: " + p.getString("MESA", "");
        }else{
            rs = "Cartão/M.: " + p.getString("MESA", "")+ "/"+ p.getString("DESCMESA", "");
        }
        return rs;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_tab_grupos, menu);
        return true;
    }

    /* Recebe o resultado da activity.
    * RETORNO vem da tela de itens do pedido; RETORNO_PRODUTO vem do lançamento do produto.
    * Só age quando resultCode for igual a RESULT_OK.*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning OK from the item list sends the order if it has items, otherwise it goes back
        // to the tables.
        if (requestCode == RETORNO) {
            if (resultCode == RESULT_OK) {
                if (PedidosDAO.listaItens().size() > 0){
                    enviar();
                }else{
                    voltaMesa();
                }
            }
        }

        //Retorno do lançamento do produto
        if (requestCode == RETORNO_PRODUTO) {
            if (resultCode == RESULT_OK) {
                voltaMesa();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rs;
        int id = item.getItemId();

        if (id == R.id.action_itens) {
            Intent irCad  = new Intent(this, Activity_Itens_Pedidos.class);
            startActivityForResult(irCad, RETORNO);
            rs = true;
        }else{
            rs = super.onOptionsItemSelected(item);
        }
        return rs;
    }
}
