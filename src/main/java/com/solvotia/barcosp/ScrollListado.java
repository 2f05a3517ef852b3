/*
 * Shows the player's game list in a scroll pane that reloads itself, and parses the reply into
 * three sections. act sends the request on first show, after the ads controller reports a resume,
 * or after the user drags past the top. The reply is split on "===" into finished games, games
 * awaiting the player, games awaiting the opponent, profile numbers, a friends list and a server
 * message. fillListado turns each game section into pooled ActElementoListado actors inside a
 * coloured sub-table, and the sub-tables are stacked in scrollTable. State is shared with the rest
 * of the game through juego, notably msg, errorauth, errorconexion and desafiados, which
 * ScrollListadoBusqueda reads.
 */
package com.solvotia.barcosp;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

public class ScrollListado extends ScrollPane {
	/**
	 * Pools of entry actors supplied by the caller; fillListado reuses entry i for the i-th game
	 * of a section, so each list needs at least as many entries as games the server can send in
	 * that section.
	 */
	ArrayList<ActElementoListado> partidasTuTurno = new ArrayList<ActElementoListado>();
	ArrayList<ActElementoListado> partidasSuTurno = new ArrayList<ActElementoListado>();
	ArrayList<ActElementoListado> partidasFinalizadas = new ArrayList<ActElementoListado>();

	private String loadtext;
	/**
	 * Seconds spent dragged past the top; after 1.2 s the scroll is snapped back to 0.
	 */
	private float t = 0;
	/**
	 * While true the next act sends a list request; fillListado only fills when it is false, which
	 * act ensures by clearing it before each request.
	 */
	public boolean firstload = true;
	private DFleet juego;
	Image recargar;
	ActTextoRecarga textorecarga;
	/**
	 * Set when the user drags past the top or parsing fails; the request is then sent once scrollY
	 * is back at 0 or above.
	 */
	private boolean consultar;
	Label lrecarga;
	ActCapCoaListado captu, capsu, capfin, coatu, coasu, coafin;
	Table scrollTable;
	Label.LabelStyle ls;
	Label ltu, lfi, lsu;
	Table tuturno, suturno, finalizadas;

	public ScrollListado(Actor widget, DFleet j, ArrayList<ActElementoListado> ptu, ArrayList<ActElementoListado> psu,
			ArrayList<ActElementoListado> pfin, Table sct, ActCapCoaListado stu, ActCapCoaListado ssu,
			ActCapCoaListado sfin, ActCapCoaListado ftu, ActCapCoaListado fsu, ActCapCoaListado ffin, ActTextoRecarga tr,
			Label trec, Image rec) {
		super(widget);
		juego = j;
		recargar = rec;
		textorecarga = tr;
		consultar = false;
		lrecarga = trec;
		setScrollY(20f);
		partidasTuTurno = ptu;
		partidasSuTurno = psu;
		partidasFinalizadas = pfin;
		captu = stu;
		capsu = ssu;
		capfin = sfin;
		coatu = ftu;
		coasu = fsu;
		coafin = ffin;
		scrollTable = sct;

		// The style variable is rebuilt before each label so each heading gets its own colour.
		ls = new Label.LabelStyle(juego.font18, juego.amarillo);
		ltu = new Label(juego.trad.getText("tuturno"), ls);
		ls = new Label.LabelStyle(juego.font18, juego.azul);
		lfi = new Label(juego.trad.getText("finalizadas"), ls);
		ls = new Label.LabelStyle(juego.font18, juego.verde);
		lsu = new Label(juego.trad.getText("suturno"), ls);

		tuturno = new Table();
		// Each section table is slightly narrower than the list's screen share, e.g. with a 1080
		// px screen and sizelistado 0.9 the width is 1080 × 0.89 = 961.2 px.
		tuturno.setWidth(Gdx.graphics.getWidth() * (juego.sizelistado - 0.01f));
		tuturno.top();
		tuturno.background(juego.buttonskin.getDrawable("fondocaja1"));
		suturno = new Table();
		suturno.setWidth(Gdx.graphics.getWidth() * (juego.sizelistado - 0.01f));
		suturno.background(juego.buttonskin.getDrawable("fondocaja2"));
		finalizadas = new Table();
		finalizadas.setWidth(Gdx.graphics.getWidth() * (juego.sizelistado - 0.01f));
		finalizadas.background(juego.buttonskin.getDrawable("fondocaja3"));

		scrollTable.top();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// After a resume reported by the ads controller, its intent parameters are reset and a
		// full reload is forced.
		if (juego.adsController != null && juego.adsController.esResumed()) {
			juego.adsController.resetIntentsParams();
			setFirstLoad(true);
		}
		if (juego.noconfigurado) {
			lrecarga.setText(juego.trad.getText("listadonocuenta"));
			lrecarga.setVisible(true);
			textorecarga.setVisible(true);
		} else {
			// Keeps the auth error text on screen instead of overwriting it with the loading text.
			if (!juego.errorauth)
				lrecarga.setText(juego.trad.getText("cargando"));
			// A negative scrollY means the list is dragged past its top; this marks a pending
			// reload and shows the loading indicator.
			if (getScrollY() < 0) {
				t += delta;
				lrecarga.setVisible(true);
				textorecarga.setVisible(true);
				consultar = true;
				if (t > 1.2f) {
					setScrollY(0);
				}
			}
			// A type 12 reply is consumed and answered by asking for the list again; the type is
			// switched to 1 before comp is called so the reply is parsed by the block below.
			if (juego.msg.isRecibido() && juego.msg.getTipo() == 12) {
				juego.msg.getMensaje();
				t = 0;
				firstload = false;
				try {
					juego.msg.setTipo(1);
					juego.comp.call();
					consultar = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				consultar = false;
			}
			// Sends the list request unless one is in flight; a pull-to-refresh waits until the
			// scroll has returned to 0 or above, while a first load is sent straight away.
			if (juego.msg.estaProcesando() == false && (consultar && getScrollY() >= 0 || firstload)) {
				lrecarga.setText(juego.trad.getText("cargando"));
				lrecarga.setVisible(true);
				textorecarga.setVisible(true);
				t = 0;
				firstload = false;
				try {
					juego.msg.setTipo(1);
					juego.comp.call();
					consultar = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				consultar = false;
			}
			if (juego.msg.isRecibido() && juego.msg.getTipo() == 1) {
				// 0:finalizadas, 1:tuturno, 2:suturno
				String[] listas = juego.msg.getMensaje().split("===");
				try {
					// A reply with fewer than two sections or starting with "error" goes to the
					// error branch; otherwise every table is emptied so a reload replaces the old
					// list instead of appending to it.
					if (listas.length > 1 && !listas[0].startsWith("error")) {
						juego.errorauth = false;
						scrollTable.clearChildren();
						finalizadas.clearChildren();
						tuturno.clearChildren();
						suturno.clearChildren();
						// Reset to "0" before fillListado appends each challenged opponent as
						// "-id", giving e.g. "0-12-34".
						juego.desafiados = "0";
						if (listas.length > 4)
							juego.listadoamigos = listas[4];
						else
							juego.listadoamigos = "";
						if (listas.length > 5)
							juego.mensajeservidor = listas[5];
						else {
							juego.mensajeservidor = "";
							// Without a server message the stored msgsrv visto value is reset to
							// "0".
							juego.global.guardarValorDeConfiguracion("msgsrv", "visto", "0");
						}
						// Sections are filled in this order, so scrollTable stacks your turn,
						// their turn and finished games from top to bottom.
						if (listas.length > 1 && !listas[1].contains("notuturno")) {
							fillListado(listas[1], 1);// tu turno
						}
						if (listas.length > 2 && !listas[2].contains("nosuturno")) {
							fillListado(listas[2], 2);// su turno
						}
						if (listas.length > 0 && !listas[0].contains("nofinalizadas")) {
							fillListado(listas[0], 3);// finalizadas
						}
						if (listas.length > 3)
							perfilpersonal(listas[3]);

						recargar.setVisible(false);
						setScrollY(0);

						lrecarga.setVisible(false);
						textorecarga.setVisible(false);
					} else {
						// The reload image only appears when nothing is listed, so an earlier list
						// stays on screen after a failed refresh.
						if (listas[0].startsWith("error login")) {
							if (!scrollTable.hasChildren())
								recargar.setVisible(true);
							juego.errorauth = true;
							lrecarga.setVisible(true);
							textorecarga.setVisible(true);
							lrecarga.setText(juego.trad.getText("errorauth"));
						} else if (listas[0].startsWith("errormsg")) {
							if (!scrollTable.hasChildren())
								recargar.setVisible(true);
							juego.errorconexion = true;
							lrecarga.setVisible(false);
							textorecarga.setVisible(false);
						} else {
							if (!scrollTable.hasChildren())
								recargar.setVisible(true);
							juego.errorconexion = true;
							lrecarga.setVisible(false);
							textorecarga.setVisible(false);
						}
					}
				} catch (Exception e) {
					// A malformed section, such as a non-numeric field or more games than pooled
					// actors, leaves the indicator up and sets consultar, so the request is
					// repeated on a later frame.
					textorecarga.setVisible(true);
					consultar = true;
					e.printStackTrace();
				}
			}
		}
	}

	public void setConsultado(boolean b) {
		consultar = b;
	}

	public void setFirstLoad(boolean fl) {
		firstload = fl;
	}

	/**
	 * Expects at least eight "-" separated integers; fields 0 to 3, 6 and 7 are stored, and the
	 * user id is also saved to the configuration.
	 */
	private void perfilpersonal(String res) {
		String[] datos = res.split("-");
		juego.gusuario = Integer.parseInt(datos[0]);
		juego.eusuario = Integer.parseInt(datos[1]);
		juego.pusuario = Integer.parseInt(datos[2]);
		juego.idusuario = Integer.parseInt(datos[3]);
		juego.rdia = Integer.parseInt(datos[6]);
		juego.rmes = Integer.parseInt(datos[7]);
		juego.global.guardarValorDeConfiguracion("cuenta", "id", Integer.toString(juego.idusuario));
	}

	/**
	 * Entries are separated by ":" and their fields by ";"; field 1 holds a "-" separated summary:
	 * name, time since last move, time since creation, three rank inputs, turn number, status and
	 * two more numbers. Nothing is filled while firstload is true.
	 */
	public void fillListado(String resultado, int tipo) {
		if (resultado != null && !resultado.startsWith("error") && firstload == false) {
			String[] partidas = resultado.split(":");
			juego.global.guardarValorDeConfiguracion("notificaciones", "enviarlas", "0");
			for (int i = 0; i < partidas.length; i++) {
				String[] tmp = partidas[i].split(";");

				boolean haychat = false;
				// The chat flag is field 10 in every section, and also field 9 in sections 2 and
				// 3, where field 8 holds the opponent id instead of field 9.
				if (tmp.length > 10 && tmp[10].equals("si"))
					haychat = true;
				if (tipo != 1) {
					if (tmp.length > 9 && tmp[9].equals("si"))
						haychat = true;
				}

				String[] texto = tmp[1].split("-");// para saber el nombre
													// entre otras cosas

				String s = tmp[4];

				String jugaste = juego.trad.getText("jugohace");
				if (tipo == 2)
					jugaste = juego.trad.getText("jugastehace");
				if (tipo == 3)
					jugaste = juego.trad.getText("finalizada");

				String tj = "";
				// Unit letters are checked in the order d, h, s, m and the first match is replaced
				// by its translated word; a result starting with "1 " loses its last character to
				// read as singular.
				if (texto[1].contains("d")) {
					tj = texto[1].replace("d", juego.trad.getText("dias"));
					if (tj.startsWith("1 ")) {
						tj = tj.substring(0, tj.length() - 1);// quito la s
					}
				} else if (texto[1].contains("h"))
					tj = texto[1].replace("h", juego.trad.getText("horas"));
				else if (texto[1].contains("s"))
					tj = texto[1].replace("s", juego.trad.getText("segundos"));
				else if (texto[1].contains("m")) {
					tj = texto[1].replace("m", juego.trad.getText("minutos"));
				} else
					tj = texto[1];
				jugaste += " " + tj;

				String creado = juego.trad.getText("creadohace");
				String turno = juego.trad.getText("turno");
				turno += " " + texto[6];
				// Status "1" marks a challenge; the opponent id is appended to juego.desafiados so
				// ScrollListadoBusqueda hides that player from search results.
				if (texto[7].equals("1")) {
					turno = "desafio";// el desafio
					if (tipo == 1) {
						juego.desafiados += "-" + tmp[9];
					}
					if (tipo == 2) {
						juego.desafiados += "-" + tmp[8];
					}
				}
				// For finished games the status selects the result key; an unknown status keeps
				// the "turno N" text.
				if (tipo == 3) {
					if (texto[7].equals("victoria"))
						turno = "hasganado";
					else if (texto[7].equals("derrota"))
						turno = "hasperdido";
					else if (texto[7].equals("empate"))
						turno = "hasempatado";
					else if (texto[7].equals("harechazada"))
						turno = "harechazada";
					else if (texto[7].equals("rechazada"))
						turno = "rechazada";
				}

				String tc = "";
				// Same unit handling for creation age, except that a single day uses the "dia"
				// text instead of trimming.
				if (texto[2].contains("d")) {
					tc = texto[2].replace("d", juego.trad.getText("dias"));
					if (tc.startsWith("1 ")) {
						tc = texto[2].replace("d", juego.trad.getText("dia"));
					}
				} else if (texto[2].contains("h"))
					tc = texto[2].replace("h", juego.trad.getText("horas"));
				else if (texto[2].contains("s"))
					tc = texto[2].replace("s", juego.trad.getText("segundos"));
				else if (texto[2].contains("m")) {
					tc = texto[2].replace("m", juego.trad.getText("minutos"));
				} else
					tc = texto[2];
				creado += " " + tc;

				if (tipo == 1) {
					partidasTuTurno.get(i).setValues(Integer.parseInt(tmp[0]), texto[0],
							juego.global.calculaRango(Integer.parseInt(texto[3]), Integer.parseInt(texto[4]),
									Integer.parseInt(texto[5]), tipo),
							1, turno, juego.global.calculaMedallas(Integer.parseInt(texto[3]), tipo), jugaste, creado,
							"lituturno", "partidatuturno", Integer.parseInt(tmp[9]), false, haychat, juego.fontys,
							juego.fontyg, Integer.parseInt(texto[8]), Integer.parseInt(texto[9]), tmp[4]);
					// The heading goes in once, above the first entry of the section.
					if (i == 0) {
						tuturno.add(ltu).top().expandX().center();
						tuturno.row();
					}
					tuturno.add(partidasTuTurno.get(i));
					tuturno.row();
				} else if (tipo == 2) {
					if (i == 0) {
						suturno.add(lsu).top().expandX().center();
						suturno.row();
					}
					partidasSuTurno.get(i).setValues(Integer.parseInt(tmp[0]), texto[0],
							juego.global.calculaRango(Integer.parseInt(texto[3]), Integer.parseInt(texto[4]),
									Integer.parseInt(texto[5]), tipo),
							1, turno, juego.global.calculaMedallas(Integer.parseInt(texto[3]), tipo), jugaste, creado,
							"lisuturno", "partidasuturno", Integer.parseInt(tmp[8]), false, haychat, juego.fonts,
							juego.fontg, Integer.parseInt(texto[8]), Integer.parseInt(texto[9]), tmp[4]);
					suturno.add(partidasSuTurno.get(i));
					suturno.row();
				} else if (tipo == 3) {
					if (i == 0) {
						finalizadas.add(lfi).top().expandX().center();
						finalizadas.row();
					}
					partidasFinalizadas.get(i).setValues(Integer.parseInt(tmp[0]), texto[0],
							juego.global.calculaRango(Integer.parseInt(texto[3]), Integer.parseInt(texto[4]),
									Integer.parseInt(texto[5]), tipo),
							1, turno, juego.global.calculaMedallas(Integer.parseInt(texto[3]), tipo), jugaste, creado,
							"lifinalizadas", "partidafinalizadas", Integer.parseInt(tmp[8]), false, haychat,
							juego.fontbs, juego.fontbg, Integer.parseInt(texto[8]), Integer.parseInt(texto[9]),
							tmp[4]);
					finalizadas.add(partidasFinalizadas.get(i));
					finalizadas.row();
				}
			}
			// The filled section table is appended to scrollTable; the your-turn table gets a
			// smaller top gap, 0.8% of screen height against 2%.
			if (tipo == 1) {
				scrollTable.add(tuturno).top().padTop(Gdx.graphics.getHeight() * 0.008f).padLeft(0f).padRight(0f);
				scrollTable.row();
			} else if (tipo == 2) {
				scrollTable.add(suturno).top().padTop(Gdx.graphics.getHeight() * 0.02f);
				scrollTable.row();
			} else if (tipo == 3) {
				scrollTable.add(finalizadas).top().padTop(Gdx.graphics.getHeight() * 0.02f);
				scrollTable.row();
			}
		} else {
			// Also reached when firstload is true; only the exact text "errormsg" flags a
			// connection error.
			if (resultado.equals("errormsg")) {// no ha sido posible
												// conectar con el
												// servidor
				juego.errorconexion = true;
			}
		}
	}
}
