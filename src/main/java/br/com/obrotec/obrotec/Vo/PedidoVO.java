/*
 * Serializable holder for one order line: the table and product ids, product text, quantity, unit
 * price and total, notes, and service percentage and amount. Every member is a plain field with a
 * getter and setter, so no value is computed or checked here.
 */
package br.com.obrotec.obrotec.Vo;

import java.io.Serializable;

public class PedidoVO implements Serializable {

    private static final long serialVersionUID = 4L;
    private long id;
    private long idMesa;
    private long idProduto;
    private String produto;
    /**
     * Quantity, price and total are separate boxed Doubles and may each be null; unboxing a null
     * one throws NullPointerException.
     */
    private Double qtde;
    private Double preco;
    /**
     * Never derived from qtde and preco: with qtde 2.0 and preco 10.0, total stays whatever was
     * last set until a caller sets 20.0 itself.
     */
    private Double total;
    private String obs;
    /**
     * Primitive long, so it reads as 0 until set, unlike the Double fields which start as null.
     */
    private long ocupantes;
    private String sabores;
    private String cliente;
    private String meiaPorcao;
    private String descMesa;
    /**
     * Like total, the service amount is not computed from the percentage: percServico 10.0 on
     * total 20.0 leaves vlrServico unchanged until a caller sets 2.0.
     */
    private Double percServico;
    private Double vlrServico;

    public Double getPreco() {
        return preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdMesa() {
        return idMesa;
    }

    public void setIdMesa(long idMesa) {
        this.idMesa = idMesa;
    }

    public long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(long idProduto) {
        this.idProduto = idProduto;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public Double getQtde() {
        return qtde;
    }

    public void setQtde(Double qtde) {
        this.qtde = qtde;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public long getOcupantes() {
        return ocupantes;
    }

    public void setOcupantes(long ocupantes) {
        this.ocupantes = ocupantes;
    }

    public String getSabores() {
        return sabores;
    }

    public void setSabores(String sabores) {
        this.sabores = sabores;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getMeiaPorcao() {
        return meiaPorcao;
    }

    public void setMeiaPorcao(String meiaPorcao) {
        this.meiaPorcao = meiaPorcao;
    }

    public String getDescMesa() {
        return descMesa;
    }

    public void setDescMesa(String descMesa) {
        this.descMesa = descMesa;
    }

    public Double getPercServico() {
        return percServico;
    }

    public void setPercServico(Double percServico) {
        this.percServico = percServico;
    }

    public Double getVlrServico() {
        return vlrServico;
    }

    public void setVlrServico(Double vlrServico) {
        this.vlrServico = vlrServico;
    }
}
