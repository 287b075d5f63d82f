/*
 * Serializable holder for a product: id, description, price, two numeric counts, two text options
 * and a separate half-portion price, with plain getters and setters.
 */
package br.com.obrotec.obrotec.Vo;

import java.io.Serializable;

public class ProdutosVO implements Serializable {

    /**
     * Same value as AcompanhamentoVO's, which does no harm: serial versions are only compared
     * within one class.
     */
    private static final long serialVersionUID = 5L;
    private long id;
    private String descricao;
    /**
     * Boxed Double, so it can be null; unboxing a null value throws NullPointerException.
     */
    private Double preco;
    /**
     * Both are primitive longs and read as 0 until set.
     */
    private long sabores;
    private long adicionais;
    private String meiaPorcao;
    private String fracionado;
    /**
     * Stored apart from preco and meiaPorcao; nothing here derives it from either.
     */
    private Double vlrMeiaPorcao;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Double getPreco() {
        return preco;
    }

    public void setPreco(Double preco) {
        this.preco = preco;
    }

    public long getSabores() {
        return sabores;
    }

    public void setSabores(long sabores) {
        this.sabores = sabores;
    }

    public long getAdicionais() {
        return adicionais;
    }

    public void setAdicionais(long adicionais) {
        this.adicionais = adicionais;
    }

    public String getMeiaPorcao() {
        return meiaPorcao;
    }

    public String getFracionado() {
        return fracionado;
    }

    public void setFracionado(String fracionado) {
        this.fracionado = fracionado;
    }

    public void setMeiaPorcao(String meiaPorcao) {
        this.meiaPorcao = meiaPorcao;
    }

    public Double getVlrMeiaPorcao() {
        return vlrMeiaPorcao;
    }

    public void setVlrMeiaPorcao(Double vlrMeiaPorcao) {
        this.vlrMeiaPorcao = vlrMeiaPorcao;
    }
}
