/*
 * Serializable holder for the server settings record: host, port, credentials and several text
 * options plus a percentage. Conexao reads host and port from it to build a connection, and
 * Configuracoes caches one instance.
 */
package br.com.obrotec.obrotec.Vo;

import java.io.Serializable;

public class ConfiguracaoServidorVO implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Both Conexao and Configuracoes load the record whose id is 1.
     */
    private long id;
    private String host;
    /**
     * Kept as long here, but Conexao narrows it to int through parseInt, so values outside the int
     * range fail there.
     */
    private long porta;
    private String user;
    private String pass;
    private String tipo;
    private String praca;
    private String pedeCliente;
    /**
     * Boxed Double, so unlike the primitive fields it can be null; unboxing a null value throws
     * NullPointerException.
     */
    private Double percServico;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public long getPorta() {
        return porta;
    }

    public void setPorta(long porta) {
        this.porta = porta;
    }

    public String getUser() {
        return user;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(final String pass) {
        this.pass = pass;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(final String tipo) {
        this.tipo = tipo;
    }

    public String getPraca() {
        return praca;
    }

    public void setPraca(final String praca) {
        this.praca = praca;
    }

    public String getPedeCliente() {
        return pedeCliente;
    }

    public void setPedeCliente(String pedeCliente) {
        this.pedeCliente = pedeCliente;
    }

    public Double getPercServico() {
        return percServico;
    }

    public void setPercServico(Double percServico) {
        this.percServico = percServico;
    }
}
